/*
 * Turns one forum_post row into the post values exposed through GraphParams: populate reads the
 * thread, post, author, title, length and date columns of the current row by name. The article and
 * graph are not read from the row but wrapped as sources built from the postId, their stored
 * lengths and the shared provider. create copies the provider into a new instance, so every
 * adaptor made from one prototype uses the same provider.
 */
package com.torrorix.database.forumpost;

import com.torrorix.d.database.DatabaseArticleSource;
import com.torrorix.d.database.DatabaseImageSource;
import com.torrorix.database.ResultSetAdaptor;
import com.torrorix.database.exception.DataReadException;
import com.torrorix.database.forum.ForumTable;
import com.torrorix.d.article.TextArticle;
import com.torrorix.forum.graph.GraphSource;
import com.torrorix.forum.model.GraphParams;
import com.torrorix.forum.query.ForumProvider;

import java.sql.ResultSet;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * extract Forum data from the result of a query that includes forum_post.* fields
 * 
 */
public final class ForumPostResultSetAdaptor implements GraphParams, ResultSetAdaptor
{
	private static final Logger logger = Logger.getLogger("com.torrorix.database.table.forumPost");
	
	private int threadId;
	private int postId;
	private String author;
	private String title;
	private Date date;
	private TextArticle article;
	private int articleLength;
	private GraphSource graph;
	private int graphLength;
	private final ForumProvider provider;
	
	
	/**
	 * The provider is kept for the article and graph sources made in populate and is passed on by
	 * create.
	 */
	public ForumPostResultSetAdaptor(final ForumProvider provider)
	{
		this.provider = provider;
	}


	/**
	 * @see ResultSetAdaptor#create()
	 */
	@Override
	public final ResultSetAdaptor create() {
		return new ForumPostResultSetAdaptor(provider);
	}


	@Override
	public final void populate(ResultSet resultSet)
	{
		// Resetting first means a row read after an earlier one starts from zero, empty strings
		// and nulls rather than the previous post's values; the two length fields are not reset
		// here.
		threadId = 0;
		postId = 0;
		author = "";
		title = "";
		article = null;
		graph = null;
		date = null;
		
		try {
			resultSet.getInt(ForumTable.getForumIdColumn());
			threadId = resultSet.getInt(ForumPostTable.getThreadIdColumn());
			postId = resultSet.getInt(ForumPostTable.getPostIdColumn());
			author = resultSet.getString(ForumPostTable.getAuthorColumn());
			title = resultSet.getString(ForumPostTable.getTitleColumn());

			articleLength = resultSet.getInt(ForumPostTable.getArticleLengthColumn());
			graphLength = resultSet.getInt(ForumPostTable.getGraphLengthColumn());

			// Only the postId and lengths go into these sources, matching the post queries that
			// select the length columns but leave out the article and graph content.
			article = new DatabaseArticleSource(postId, articleLength, provider);
			graph = new DatabaseImageSource(postId, graphLength, provider);

			// getTimestamp returns a java.sql.Timestamp, which is a Date, so it is stored without
			// conversion.
			date =  resultSet.getTimestamp(ForumPostTable.getDateColumn());
		}
		catch (Exception e){
			logger.logp(Level.SEVERE, "ForumPostResultSetAdaptor", "setValues", e.getMessage());
			throw new DataReadException();
		}
	}
	
	
	/**
	 * The GraphParams accessors carry the post fields.
	 */
	@Override
	public final int getThreadId(){
		return threadId;
	}


	@Override
	public final int getPostId(){
		return postId;
	}
	
	
	@Override
	public final String getAuthor(){
		return author;
	}
	
	
	@Override
	public final String getTitle(){
		return title;
	}
	
	
	@Override
	public final Date getDate(){
		return date;
	}


	@Override
	public final TextArticle getArticle(){
		return article;
	}
	
	
	@Override
	public final GraphSource getSource(){
		return graph;
	}
}
