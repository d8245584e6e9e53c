package com.torrorix.html.node.chart;

import com.torrorix.visitor.CompositeNode;
import com.torrorix.visitor.Visitor;

public final class PageNode extends CompositeNode {

	private final PostNode body;

	/**
	 * Holds one default PostNode, which is editable and dated at construction time.
	 */
	public PageNode() {
		this.body = new PostNode();
		addChild(this.body);
	}

	@Override
	public final void enter(Visitor visitor) {
		visitor.visit(this);
	}

	@Override
	public final void visit(Visitor visitor) {
		super.visit(visitor);
		visitor.visit(this);
	}

}
