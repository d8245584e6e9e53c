/*
 * Leaf that stores the caller's List by reference, not a copy, so later changes to that list show
 * through getItems.
 */
package com.torrorix.html.node.group;

import com.torrorix.visitor.Node;
import com.torrorix.visitor.Visitor;

import java.util.List;

public final class ListNode extends Node {

	private final List items;

	public ListNode(List values) {
		this.items = values;
	}

	public final List getItems() {
		return this.items;
	}

	@Override
	public final void enter(Visitor visitor) {
		visitor.visit(this);
	}

	@Override
	public final void visit(Visitor visitor) {
		visitor.visit(this);
	}

}
