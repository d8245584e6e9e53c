package com.torrorix.html.format.chart;

import com.torrorix.filter.base.TechnicalCriteria;
import com.torrorix.filter.base.TextCriteria;
import com.torrorix.visitor.Visitor;

/**
 * Reads the note title and article from the post fields once the request values are applied.
 */
public final class ForumTextExtractor extends Visitor {

	private String title = "";
	private String text = "";

	@Override
	public final void visit(TextCriteria criteria) {
		title = criteria.getDisplayName();
	}

	@Override
	public final void visit(TechnicalCriteria criteria) {
		text = criteria.getDisplayName();
	}

	public final String getTitle() {
		return title;
	}

	public final String getText() {
		return text;
	}
}
