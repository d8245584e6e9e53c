package com.torrorix.html.node.chart;

import com.torrorix.visitor.Node;
import com.torrorix.visitor.Visitor;

/**
 * Stateless leaf; PostNode appends it after the fields of editable posts.
 */
public final class BreakNode extends Node {

	@Override
	public final void enter(Visitor visitor) {
		visitor.visit(this);
	}

	@Override
	public final void visit(Visitor visitor) {
		visitor.visit(this);
	}
}
