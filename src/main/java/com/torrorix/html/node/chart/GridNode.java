package com.torrorix.html.node.chart;

import com.torrorix.visitor.Node2;
import com.torrorix.visitor.Visitor;

/**
 * Stateless leaf; ChartContainer places it between the chart and the table.
 */
public final class GridNode extends Node2 {

	@Override
	public final void enter(Visitor visitor) {
		visitor.visit(this);
	}

	@Override
	public final void visit(Visitor visitor) {
		visitor.visit(this);
	}

}
