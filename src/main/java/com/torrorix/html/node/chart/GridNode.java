/*
 * Stateless leaf that ChartContainer places between the chart and the table; visitors tell it
 * apart only by type.
 */
package com.torrorix.html.node.chart;

import com.torrorix.visitor.Node;
import com.torrorix.visitor.Visitor;

public final class GridNode extends Node {

	@Override
	public final void enter(Visitor visitor) {
		visitor.visit(this);
	}

	@Override
	public final void visit(Visitor visitor) {
		visitor.visit(this);
	}

}
