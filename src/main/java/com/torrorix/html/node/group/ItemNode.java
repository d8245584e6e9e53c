/*
 * Leaf carrying one GraphInfo and an editable flag, both read through getters. enter and visit
 * pass only this node, so the visitor must call getItem to render the post.
 */
package com.torrorix.html.node.group;

import com.torrorix.forum.model.GraphInfo;
import com.torrorix.visitor.Node;
import com.torrorix.visitor.Visitor;

/**
 * Leaf for one GraphInfo; editable is false unless given. CollectionNode builds these read-only,
 * one per post.
 */
public final class ItemNode extends Node {

	private GraphInfo item;
	private boolean editable;

	public ItemNode(GraphInfo item) {
		init(item, false);
	}

	/**
	 * The flag is stored as given, unlike the one-argument form.
	 */
	public ItemNode(GraphInfo item, boolean editable) {
		init(item, editable);
	}

	private void init(GraphInfo item, boolean editable) {
		this.item = item;
		this.editable = editable;
	}

	public final GraphInfo getItem() {
		return this.item;
	}

	public final boolean isEditable() {
		return this.editable;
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
