/*
 * Leaf holding two strings, with getters and no setters. CollectionNode fills it with
 * PageRenderer's top-anchor href and back-to-top link after each item.
 */
package com.torrorix.html.node.basic;

import com.torrorix.visitor.Node;
import com.torrorix.visitor.Visitor;

public final class StringPair extends Node {

	private String first;
	private String second;

	public StringPair(String first, String second) {
		this.first = first;
		this.second = second;
	}

	public final String getFirst() {
		return this.first;
	}

	public final String getSecond() {
		return this.second;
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
