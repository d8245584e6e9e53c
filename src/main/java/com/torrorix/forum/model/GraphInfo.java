package com.torrorix.forum.model;

import com.torrorix.d.article.TextArticle;
import com.torrorix.forum.graph.GraphSource;

import java.util.Date;

/**
 * Graph entry with its dimensions, titles, date, statistics and graph source.
 */
public final class GraphInfo {

	private int threadId;
	private int postId;
	private String title;
	private String subtitle;
	private Date date;
	/**
	 * Public and mutable; it can be replaced after construction.
	 */
	public TextArticle statistics;
	private GraphSource source;
	
	/**
	 * All values are read from params once. The thread id, post id and subtitle can change later; title,
	 * date and source cannot.
	 */
	public GraphInfo(GraphParams params) {
		threadId = params.getThreadId();
		postId = params.getPostId();
		title = params.getTitle();
		subtitle = params.getSubtitle();
		date = params.getDate();
		statistics = params.getStatistics();
		source = params.getSource();
	}

	public final int getThreadId() {
		return threadId;
	}
	
	public final int getPostId() {
		return postId;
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

	public final void setThreadId(int i) {
		threadId = i;
	}

	public final void setPostId(int i) {
		postId = i;
	}

	public final void setSubtitle(String aroundTitle) {
		subtitle = aroundTitle;
	}
}
