package com.torrorix.html.node.basic;

import com.torrorix.visitor.Node2;
import com.torrorix.visitor.Visitor;

/**
 * Text leaf with optional title, caption and footer; width and height stay settable so they can be
 * changed after construction.
 */
public final class TextBlock extends Node2 {

	private final String text;
	private int height;
	private int width;
	private final String title;
	private final String caption;
	private final String footer;

	/**
	 * Width and height start at 0; title, caption and footer start null.
	 */
	public TextBlock(String text) {
		this(text, 0, 0, null, null, null);
	}

	public TextBlock(String text, int width, int height, String title, String caption, String footer) {
		this.text = text;
		this.width = width;
		this.height = height;
		this.title = title;
		this.caption = caption;
		this.footer = footer;
	}

	public final String getText() {
		return this.text;
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	public final String getTitle() {
		return this.title;
	}

	public final String getCaption() {
		return this.caption;
	}

	public final String getFooter() {
		return this.footer;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setHeight(int height) {
		this.height = height;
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
