/*
 * Generic composite node. enter gives the visitor only this node; visit runs the inherited visit
 * first, then this node.
 */
package com.torrorix.html.node.basic;

import com.torrorix.visitor.CompositeNode;
import com.torrorix.visitor.Visitor;

public class ContainerNode extends CompositeNode {

	@Override
	public void enter(Visitor visitor) {
		visitor.visit(this);
	}

	@Override
	public void visit(Visitor visitor) {
		super.visit(visitor);
		visitor.visit(this);
	}

}
