package com.torrorix.forum.model;

import com.torrorix.d.article.FileArticleSource;
import com.torrorix.d.article.TextArticle;
import com.torrorix.forum.graph.CachedGraph;
import com.torrorix.forum.graph.GraphSource;
import com.torrorix.forum.graph.NullGraphSource;

import java.util.Date;

public final class SimpleGraphParams implements GraphParams {
	
	private final int width;
	private final int height;
	private final String title;
	private final String subtitle;
	private final Date date;
	private TextArticle statistics;
	private GraphSource source;

	public SimpleGraphParams(String folder, int width, int height, String subtitle, String title, Date date, int statisticsSize, int graphSize) {
		this.width = width;
		this.height = height;
		this.subtitle = subtitle;
		this.title = title;
		this.date = date;
		
		// A positive size selects the stored article. Zero or a negative size gives an empty
		// TextArticle.
		if (statisticsSize > 0)
			statistics = new FileArticleSource(folder, height);
		else
			statistics = new TextArticle();

		if (graphSize > 0) 
			source = new CachedGraph(folder, height, graphSize);
		else
			source = NullGraphSource.INSTANCE;
	}
	
	@Override
	public final int getWidth() {
		return width;
	}

	@Override
	public final int getHeight() {
		return height;
	}

	@Override
	public final String getTitle() {
		return title;
	}

	@Override
	public final String getSubtitle() {
		return subtitle;
	}

	@Override
	public final Date getDate() {
		return date;
	}
	
	@Override
	public final TextArticle getStatistics() {
		return statistics;
	}
	
	@Override
	public final GraphSource getSource() {
		return source;
	}
	
}
