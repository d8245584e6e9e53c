package com.torrorix.html.node.basic;

import com.torrorix.visitor.Node;
import com.torrorix.visitor.Visitor;
import com.torrorix.marketdata.DateFormatter;

import java.util.Date;

/**
 * Leaf holding a date and a bold flag; toString formats only the date and never reads the flag.
 */
public class DateNode extends Node {

	private Date date;
	private boolean bold;

	/**
	 * This constructor leaves the date plain, not bold.
	 */
	public DateNode(Date d) {
		init(d, false);
	}

	// the flag argument is ignored; this constructor always makes the date bold
	public DateNode(Date d, boolean bold) {
		init(d, true);
	}

	private void init(Date d, boolean bold) {
		this.date = d;
		this.bold = bold;
	}

	public final Date getDate() {
		return this.date;
	}

	public final boolean isBold() {
		return this.bold;
	}

	@Override
	public String toString() {
		return DateFormatter.format(this.date);
	}

	@Override
	public void enter(Visitor visitor) {
		visitor.visit(this);
	}

	@Override
	public void visit(Visitor visitor) {
		visitor.visit(this);
	}

}
