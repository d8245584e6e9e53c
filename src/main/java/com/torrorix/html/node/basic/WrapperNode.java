/*
 * Leaf that holds one MessageNode without adding it as a child. Visiting the wrapper passes only
 * the wrapper, so the visitor must call getChild itself.
 */
package com.torrorix.html.node.basic;

import com.torrorix.visitor.Node;
import com.torrorix.visitor.Visitor;

public final class WrapperNode extends Node {

	private final MessageNode child;

	public WrapperNode(MessageNode child) {
		this.child = child;
	}

	public final MessageNode getChild() {
		return this.child;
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
