package com.torrorix.html.node.chart;

import com.torrorix.html.node.basic.DateNode;
import com.torrorix.filter.base.TechnicalCriteria;
import com.torrorix.filter.base.TextCriteria;
import com.torrorix.visitor.CompositeNode;
import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class PostNode extends CompositeNode {

	private QualifiedName titleLabel;
	private QualifiedName articleLabel;
	private DateNode meta;
	private TextCriteria titleField;
	private TechnicalCriteria articleField;
	private boolean editable;

	/**
	 * Default post: the current time, an empty title and an empty list, and editable, so both fields
	 * get false for their last flag and a break is appended.
	 */
	public PostNode() {
		build(new QualifiedName("PostTxt"), new Date(), "", new ArrayList(), true);
	}

	public PostNode(Date date, String title, List text, boolean editable) {
		build(new QualifiedName("PostTxt"), date, title, text, editable);
	}

	private void build(QualifiedName name, Date date, String title, List text, boolean editable) {
		this.meta = new DateNode(date, true);
		this.titleLabel = new QualifiedName(name, "Title");
		this.articleLabel = new QualifiedName(name, "Article");
		// Both fields take the inverse of editable as their last argument.
		this.titleField = new TextCriteria(this.titleLabel, 0x26, 0x25, title, !editable);
		this.articleField = new TechnicalCriteria(this.articleLabel, 0x1c, 0x25, text, !editable);
		this.editable = editable;

		// Child order is date, title, article, then a BreakNode for editable posts only.
		addChild(this.meta);
		addChild(this.titleField);
		addChild(this.articleField);
		if (this.editable) {
			addChild(new BreakNode());
		}
	}

	public final TextCriteria getTitleField() {
		return this.titleField;
	}

	public final TechnicalCriteria getArticleField() {
		return this.articleField;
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
