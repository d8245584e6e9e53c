package com.torrorix.html.node.basic;

import com.torrorix.visitor.Node;
import com.torrorix.visitor.Visitor;

/**
 * Image leaf with optional id, mouse-move script and style class; width and height stay settable so
 * they can be changed after construction.
 */
public final class TextBlock extends Node {

	private final String source;
	private int height;
	private int width;
	private final String id;
	private final String mouseMoveScript;
	private final String styleClass;

	/**
	 * Width and height start at 0; id, mouse-move script and style class start null.
	 */
	public TextBlock(String source) {
		this(source, 0, 0, null, null, null);
	}

	public TextBlock(String source, int width, int height, String id, String mouseMoveScript, String styleClass) {
		this.source = source;
		this.width = width;
		this.height = height;
		this.id = id;
		this.mouseMoveScript = mouseMoveScript;
		this.styleClass = styleClass;
	}

	public final String getSource() {
		return this.source;
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	public final String getId() {
		return this.id;
	}

	public final String getMouseMoveScript() {
		return this.mouseMoveScript;
	}

	public final String getStyleClass() {
		return this.styleClass;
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
