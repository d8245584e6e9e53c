package com.torrorix.forum.model;

import com.torrorix.d.article.TextArticle;
import com.torrorix.forum.graph.GraphSource;

import java.util.Date;

/**
 * Graph entry with its dimensions, titles, date, statistics and graph source.
 */
public final class GraphInfo {

	private int width;
	private int height;
	private String title;
	private String subtitle;
	private Date date;
	/**
	 * Public and mutable; it can be replaced after construction.
	 */
	public TextArticle statistics;
	private GraphSource source;
	
	/**
	 * All values are read from params once. Width, height and subtitle can change later; title,
	 * date and source cannot.
	 */
	public GraphInfo(GraphParams params) {
		width = params.getWidth();
		height = params.getHeight();
		title = params.getTitle();
		subtitle = params.getSubtitle();
		date = params.getDate();
		statistics = params.getStatistics();
		source = params.getSource();
	}

	public final int getWidth() {
		return width;
	}
	
	public final int getHeight() {
		return height;
	}

	public final String getTitle() {
		return title;
	}

	public final String getSubtitle() {
		return subtitle;
	}
	
	/**
	 * The comparators dereference the date, so it must be non-null for sorting.
	 */
	public final Date getDate() {
		return date;
	}
	
	public final GraphSource getSource() {
		return source;
	}

	public final void setWidth(int i) {
		width = i;
	}

	public final void setHeight(int i) {
		height = i;
	}

	public final void setSubtitle(String aroundTitle) {
		subtitle = aroundTitle;
	}
}
