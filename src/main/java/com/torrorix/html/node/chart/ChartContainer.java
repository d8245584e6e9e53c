/*
 * Composite that ties a chart panel to a parameter table. The one-argument constructor supplies a
 * new, empty TableNode, so both constructors give the same child layout.
 */
package com.torrorix.html.node.chart;

import com.torrorix.visitor.CompositeNode;
import com.torrorix.visitor.Visitor;

public final class ChartContainer extends CompositeNode {

	private TableNode model;
	private ChartPanel chart;

	public ChartContainer(ChartPanel chart) {
		init(new TableNode(), chart);
	}

	public ChartContainer(TableNode model, ChartPanel chart) {
		init(model, chart);
	}

	/**
	 * Child order is fixed for visitors: the chart, then a fresh GridNode, then the model.
	 */
	private void init(TableNode model, ChartPanel chart) {
		this.chart = chart;
		this.model = model;
		addChild(this.chart);
		addChild(new GridNode());
		addChild(this.model);
	}

	@Override
	public final void enter(Visitor visitor) {
		visitor.visit(this);
	}

	@Override
	public final void visit(Visitor visitor) {
		super.visit(visitor);
		visitor.visit(this);
	}

}
