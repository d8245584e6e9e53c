/*
 * Inserts a list of ForumItem rows as one JDBC batch. bind adds one entry per item, with its
 * numeric id, name and title in parameters 1 to 3. describe lists the id of every item, prefixed
 * with "Insert failed for".
 */
package com.torrorix.forum.query;

import com.torrorix.database.forum.ForumQuery;
import com.torrorix.database.query.QueryBatchUpdater;
import com.torrorix.forum.ForumItem;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public final class InsertForumsBatch extends QueryBatchUpdater {

	private final List forums;
	
	//
	//																		Constructors
	//
	public InsertForumsBatch(List forums) {
		super( ForumQuery.insertForumPrepared() );
		this.forums = forums;
	}

	@Override
	protected void bind() throws SQLException {
		// Each element must be a ForumItem. Its id is parsed as an int, so a non-numeric id stops
		// binding with NumberFormatException, after the earlier entries were already added.
		for (Iterator i = forums.iterator(); i.hasNext();) {
			ForumItem forum = (ForumItem)i.next();
			getStatement().setInt(1, Integer.parseInt(forum.getForumId()));
			getStatement().setString(2, forum.getName());
			getStatement().setString(3, forum.getTitle());
			getStatement().addBatch();
		}
	}
	
	/**
	 * E.g. items with ids 4 and 12 give "forumId=4 forumId=12".
	 */
	private String describeForums() {
		StringBuilder summary = new StringBuilder();
		summary.append("forumId=");
		for (Iterator i = forums.iterator(); i.hasNext(); ) {
			ForumItem forum = (ForumItem)i.next();
			summary.append(forum.getForumId());
			if (i.hasNext()) {
				summary.append(" forumId=");
			}
		}
		return summary.toString();
	}

	@Override
	protected String describe() {
		return "Insert failed for " + describeForums();
	}
}
