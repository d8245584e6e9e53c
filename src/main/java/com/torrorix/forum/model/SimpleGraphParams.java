/*
 * Holds fixed post values and chooses the article and graph source from their stored sizes: a
 * positive size means stored content in folder for that post id, otherwise an empty placeholder.
 */
package com.torrorix.forum.model;

import com.torrorix.d.article.FileArticleSource;
import com.torrorix.d.article.TextArticle;
import com.torrorix.forum.graph.CachedGraph;
import com.torrorix.forum.graph.GraphSource;
import com.torrorix.forum.graph.NullGraphSource;

import java.util.Date;

public final class SimpleGraphParams implements GraphParams {
	
	private final int threadId;
	private final int postId;
	private final String author;
	private final String title;
	private final Date date;
	private TextArticle article;
	private GraphSource source;

	public SimpleGraphParams(String folder, int threadId, int postId, String title, String author, Date date, int articleSize, int graphSize) {
		this.threadId = threadId;
		this.postId = postId;
		this.title = title;
		this.author = author;
		this.date = date;
		
		// A zero or negative articleSize gives an empty TextArticle instead of reading a file.
		if (articleSize > 0)
			article = new FileArticleSource(folder, postId);
		else
			article = new TextArticle();

		// E.g. graphSize 2048 gives a CachedGraph reading folder/postId.png with size 2048; 0
		// gives the shared NullGraphSource.
		if (graphSize > 0) 
			source = new CachedGraph(folder, postId, graphSize);
		else
			source = NullGraphSource.INSTANCE;
	}
	
	@Override
	public final int getThreadId() {
		return threadId;
	}

	@Override
	public final int getPostId() {
		return postId;
	}

	@Override
	public final String getAuthor() {
		return author;
	}

	@Override
	public final String getTitle() {
		return title;
	}

	@Override
	public final Date getDate() {
		return date;
	}
	
	@Override
	public final TextArticle getArticle() {
		return article;
	}
	
	@Override
	public final GraphSource getSource() {
		return source;
	}
	
}
