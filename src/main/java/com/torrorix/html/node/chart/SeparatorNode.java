/*
 * Stateless leaf that ReportNode appends after the chart image on success; it only passes itself
 * to the visitor.
 */
package com.torrorix.html.node.chart;

import com.torrorix.visitor.Node;
import com.torrorix.visitor.Visitor;

public final class SeparatorNode extends Node {

	@Override
	public final void enter(Visitor visitor) {
		visitor.visit(this);
	}

	@Override
	public final void visit(Visitor visitor) {
		visitor.visit(this);
	}

}
