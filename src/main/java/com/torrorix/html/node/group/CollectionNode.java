/*
 * Builds a read-only listing of a ForumGroup. Each post becomes an ItemNode followed by a
 * back-to-top StringPair. visit brackets the whole walk between beginGroup and endBlock.
 */
package com.torrorix.html.node.group;

import com.torrorix.forum.ForumGroup;
import com.torrorix.forum.model.GraphInfo;
import com.torrorix.html.PageRenderer;
import com.torrorix.html.node.basic.StringPair;
import com.torrorix.visitor.CompositeNode;
import com.torrorix.visitor.Visitor;

import java.util.Iterator;

public final class CollectionNode extends CompositeNode {

	private final ForumGroup source;

	public CollectionNode(ForumGroup source) {
		this.source = source;
		Iterator i = source.getPosts().iterator();
		while (i.hasNext()) {
			GraphInfo item = (GraphInfo) i.next();
			addChild(new ItemNode(item));
			// One link pair per post, so an empty group yields no children at all.
			addChild(new StringPair(PageRenderer.instance.topAnchorHref(), PageRenderer.instance.backToTopLink()));
		}
	}

	public final ForumGroup getSource() {
		return this.source;
	}

	@Override
	public final void enter(Visitor visitor) {
		visitor.visit(this);
	}

	@Override
	public final void visit(Visitor visitor) {
		// The begin and end calls pair up around the inherited visit and this node, so a visitor
		// can open and close one block.
		visitor.beginGroup();
		super.visit(visitor);
		visitor.visit(this);
		visitor.endBlock();
	}

}
