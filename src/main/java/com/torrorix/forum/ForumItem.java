/*
 * Pairs a forum id, name and title with a ForumDataSource. Each data method forwards to that store
 * with this item's forumId. The result-set constructor takes the name from getSymbol and the title
 * from getName. The three-argument constructor leaves the store null, so every data method on such
 * an item throws NullPointerException.
 */
package com.torrorix.forum;

import com.torrorix.database.forum.ForumResultSetAdaptor;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.forum.model.GraphInfo;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.TimeScaleType;

import java.util.List;

public final class ForumItem {
	private ForumDataSource store;
	private String forumId;
	private String name;
	private String title;		
	
	public ForumItem(ForumResultSetAdaptor resultSet, ForumDataSource store) {
		init(resultSet.getForumId(), resultSet.getSymbol(), resultSet.getName(), store, false);
	}
	
	public ForumItem(String forumId, String name, String title) {
		init(forumId, name, title, null, false);
	}
	
	public ForumItem(String forumId, String name, String title, ForumDataSource store) {
		init(forumId, name, title, store, false);
	}
	
	/**
	 * The bookmark argument is not stored, and the shown constructors all pass false.
	 */
	private void init(String forumId, String name, String title, ForumDataSource store, boolean bookmark) {
		this.forumId = forumId;
		this.name = name;
		this.title = title;
		this.store = store;
	}
	
	public final MarketDataSeries query(TimeScaleType timeScaleType) {
		// The store returns adjusted market data for this forum at the requested time scale.
		return this.store.getAdjustedMarketData(forumId, timeScaleType);
	}
	
	public final boolean hasThread(int threadId) {
		return this.store.hasThread(forumId, threadId);
	}
	
	public final ForumGroup getThread(int threadId) {
		return this.store.getThread(forumId, threadId);
	}
	
	public final GraphInfo getFirstPost(int threadId) {
		return this.store.getFirstPost(forumId, threadId);
	}
	
	public final GraphInfo getPostAt(int threadId, int postId) {
		return this.store.getPost(forumId, threadId, postId);
	}
	
	public final List listPosts() {
		return this.store.listUnthreadedPosts(forumId);
	}
	
	/**
	 * The split between threaded and unthreaded post lists is made by the store, not here.
	 */
	public final List listThreads() {
		return this.store.listThreadedPosts(forumId);	
	}
	
	public final void addPost(GraphInfo post) {
		this.store.addPost(forumId, post);
	}
	
	public final void removePost(GraphInfo post) {
		this.store.deletePost(forumId, post);	
	}
	
	public final void replacePost(GraphInfo edited, GraphInfo stored) {
		// Passes the edited and the stored versions together so the store can match the original
		// post and update its text.
		this.store.updatePostText(forumId, edited, stored);	
	}
	
	public final String getForumId() {
		return forumId;
	}
	
	/**
	 * Returns the value just stored, so a caller can assign and read in one step.
	 */
	public final String setTitle(String title) {
		this.title = title;
		return this.title;
	}
	
	public final String getTitle() {
		return title;
	}
	
	public final String getName() {
		return name;
	}
	
	/**
	 * For example, name "ABC" and title "Alpha" give "(ABC) Alpha"; null fields print as "null".
	 */
	public final String describe() {
		return "(" + this.name + ") " + this.title;
	}
}
