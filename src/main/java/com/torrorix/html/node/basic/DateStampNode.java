/*
 * A DateNode built through its one-argument constructor, so isBold is false. enter and visit hand
 * the visitor this subtype.
 */
package com.torrorix.html.node.basic;

import com.torrorix.visitor.Visitor;

import java.util.Date;

public final class DateStampNode extends DateNode {

	public DateStampNode(Date d) {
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
