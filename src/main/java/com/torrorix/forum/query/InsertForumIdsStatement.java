/*
 * Inserts several forum ids into one forum group as a single JDBC batch. bind adds one entry per
 * forum id, with the group id in parameter 1 and the forum id in parameter 2. describe lists the
 * group and every forum id, prefixed with "Insert failed for".
 */
package com.torrorix.forum.query;

import com.torrorix.database.forumgroup.ForumGroupQuery;
import com.torrorix.database.query.QueryBatchUpdater;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public final class InsertForumIdsStatement extends QueryBatchUpdater {

	private final String forumGroupId;
	private final List forumIds;
	
	//
	//																		Constructors
	//
	public InsertForumIdsStatement(String forumGroupId, List forumIds) {
		super( ForumGroupQuery.insertForumIntoForumGroupIdPrepared() );
		this.forumGroupId = forumGroupId;
		this.forumIds = forumIds;
	}
	
	//
	//																		Utility
	//	
	@Override
	protected void bind() throws SQLException {
		// The group id is parsed once, before the loop, and reused for every entry. A non-numeric
		// group id throws NumberFormatException before any entry is added.
		int forumGroupIdAsNumber = Integer.parseInt(forumGroupId);
		// Each element must be a String holding a number. An empty list adds no entries, so the
		// batch carries no rows.
		for (Iterator it = forumIds.iterator(); it.hasNext(); ) {
			String forumId = (String)it.next();
			getStatement().setInt(1, forumGroupIdAsNumber);
			getStatement().setInt(2, Integer.parseInt(forumId));
			getStatement().addBatch();
		}
	}

	@Override
	protected String describe() {
		return "Insert failed for " + describeForums();
	}
	/**
	 * E.g. group 2 with forums 5 and 8 gives "forumGroupId=2, forumId=5 forumId=8". The separator
	 * is added only while more ids follow.
	 */
	private String describeForums() {
		StringBuilder summary = new StringBuilder();
		summary.append("forumGroupId=");
		summary.append(forumGroupId);
		summary.append(", forumId=");
		for (Iterator it = forumIds.iterator(); it.hasNext(); ) {
			summary.append((String)it.next());
			if (it.hasNext()) {
				summary.append(" forumId=");
			}
		}
		return summary.toString();
	}
}
