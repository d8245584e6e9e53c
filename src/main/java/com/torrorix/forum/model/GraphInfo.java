package com.torrorix.forum.model;

import com.torrorix.d.article.TextArticle;
import com.torrorix.forum.graph.GraphSource;

import java.util.Date;

/**
 * Forum post with its thread and post ids, title, author, date, article and graph source.
 */
public final class GraphInfo {

	private int threadId;
	private int postId;
	private String author;
	private String title;
	private Date date;
	/**
	 * Public and mutable; it can be replaced after construction.
	 */
	public TextArticle article;
	private GraphSource source;
	
	/**
	 * All values are read from params once. The thread id, post id and title can change later; author,
	 * date and source cannot.
	 */
	public GraphInfo(GraphParams params) {
		threadId = params.getThreadId();
		postId = params.getPostId();
		author = params.getAuthor();
		title = params.getTitle();
		date = params.getDate();
		article = params.getArticle();
		source = params.getSource();
	}

	public final int getThreadId() {
		return threadId;
	}
	
	public final int getPostId() {
		return postId;
	}

	public final String getAuthor() {
		return author;
	}

	public final String getTitle() {
		return title;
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

	public final void setTitle(String title) {
		this.title = title;
	}
}
