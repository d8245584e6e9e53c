/*
 * A non-bold DateNode like DateStampNode. Its enter and visit hand the visitor this distinct
 * subtype instead of DateNode.
 */
package com.torrorix.html.node.basic;

import com.torrorix.visitor.Visitor;

import java.util.Date;

public final class PlainDateNode extends DateNode {

	public PlainDateNode(Date d) {
		super(d);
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
