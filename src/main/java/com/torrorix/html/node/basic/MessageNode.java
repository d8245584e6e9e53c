package com.torrorix.html.node.basic;

import com.torrorix.visitor.Node;
import com.torrorix.visitor.Visitor;

public final class MessageNode extends Node {

	private String message;
	private int fontSize;
	private boolean bold;

	/**
	 * Plain message at font size 1; ReportNode uses the other constructor for its error text.
	 */
	public MessageNode(String message) {
		init(message, false, 1);
	}

	// the flag and font size arguments are ignored; bold font size 13 is always used
	public MessageNode(String message, boolean bold, int fontSize) {
		init(message, true, 13);
	}

	private void init(String message, boolean bold, int fontSize) {
		this.message = message;
		this.bold = bold;
		this.fontSize = fontSize;
	}

	public final String getMessage() {
		return this.message;
	}

	public final int getFontSize() {
		return this.fontSize;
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
