package com.torrorix.html.node.basic;

import com.torrorix.visitor.Node;
import com.torrorix.visitor.Visitor;
import com.torrorix.marketdata.DateFormatter;

import java.util.Date;

/**
 * Leaf holding a date and a time flag; toString formats only the date and never reads the flag.
 */
public class DateNode extends Node {

	private Date date;
	private boolean withTime;

	/**
	 * This constructor leaves the time part off.
	 */
	public DateNode(Date d) {
		init(d, false);
	}

	// the flag argument is ignored; this constructor always enables the time part
	public DateNode(Date d, boolean withTime) {
		init(d, true);
	}

	private void init(Date d, boolean withTime) {
		this.date = d;
		this.withTime = withTime;
	}

	public final Date getDate() {
		return this.date;
	}

	public final boolean getWithTime() {
		return this.withTime;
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
