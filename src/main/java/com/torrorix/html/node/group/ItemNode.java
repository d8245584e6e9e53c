package com.torrorix.html.node.group;

import com.torrorix.forum.model.GraphInfo;
import com.torrorix.visitor.Node2;
import com.torrorix.visitor.Visitor;

/**
 * Leaf for one GraphInfo; selected is false unless given. CollectionNode builds these unselected,
 * one per post.
 */
public final class ItemNode extends Node2 {

	private GraphInfo item;
	private boolean selected;

	public ItemNode(GraphInfo item) {
		init(item, false);
	}

	public ItemNode(GraphInfo item, boolean selected) {
		init(item, selected);
	}

	private void init(GraphInfo item, boolean selected) {
		this.item = item;
		this.selected = selected;
	}

	public final GraphInfo getItem() {
		return this.item;
	}

	public final boolean isSelected() {
		return this.selected;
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
