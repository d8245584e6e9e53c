package com.torrorix.html.node.basic;

import com.torrorix.visitor.Node2;
import com.torrorix.visitor.Visitor;

public final class MessageNode extends Node2 {

	private String message;
	private int level;
	private boolean bold;

	/**
	 * Plain message at level 1; ReportNode uses the other constructor for its error text.
	 */
	public MessageNode(String message) {
		init(message, false, 1);
	}

	// the flag and level arguments are ignored; bold level 13 is always used
	public MessageNode(String message, boolean bold, int level) {
		init(message, true, 13);
	}

	private void init(String message, boolean bold, int level) {
		this.message = message;
		this.bold = bold;
		this.level = level;
	}

	public final String getMessage() {
		return this.message;
	}

	public final int getLevel() {
		return this.level;
	}

	public final boolean isBold() {
		return this.bold;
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
