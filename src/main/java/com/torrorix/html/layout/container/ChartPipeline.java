package com.torrorix.html.layout.container;

import com.torrorix.html.node.chart.PageNode;
import com.torrorix.visitor.CompositeNode;
import com.torrorix.visitor.Visitor;

/**
 * A note page form; each stage is run over it in the order it is added.
 */
public final class ChartPipeline extends CompositeNode {

	public ChartPipeline() {
		addChild(new PageNode());
	}

	public final void addStage(Visitor stage) {
		visit(stage);
	}
}
