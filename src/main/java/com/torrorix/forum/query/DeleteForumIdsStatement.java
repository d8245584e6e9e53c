/*
 * Deletes several forum ids from one forum group as a single JDBC batch. The constructor fixes the
 * group id and the list of forum ids. bind adds one batch entry per forum id, with the group id in
 * parameter 1 and the forum id in parameter 2. describe builds a summary of all the ids, prefixed
 * with "Delete failed for".
 */
package com.torrorix.forum.query;

import com.torrorix.database.forumgroup.ForumGroupQuery;
import com.torrorix.database.query.QueryBatchUpdater;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public final class DeleteForumIdsStatement extends QueryBatchUpdater {

	private final String forumGroupId;
	private final List forumIds;
	
	//
	//																		Constructors
	//
	public DeleteForumIdsStatement(String forumGroupId, List forumIds) {
		super( ForumGroupQuery.deleteForumsFromForumGroupForForumGroupIdForForumIdPrepared() );
		this.forumGroupId = forumGroupId;
		this.forumIds = forumIds;
	}
	
	//
	//																		Utility
	//	
	@Override
	protected void bind() throws SQLException {
		// The group id is parsed once, outside the loop, because it is the same for every entry. A
		// non-numeric group id throws NumberFormatException before any entry is added.
		int forumIdAsNumber = Integer.parseInt(forumGroupId);
		// An empty list adds no entries. Each element must be a String, or the cast throws
		// ClassCastException.
		for (Iterator it = forumIds.iterator(); it.hasNext(); ) {
			String forumId = (String)it.next();
			getStatement().setInt(1, forumIdAsNumber);
			getStatement().setInt(2, Integer.parseInt(forumId));
			getStatement().addBatch();
		}
	}

	@Override
	protected String describe() {
		return "Delete failed for " + describeForums();
	}
	/**
	 * E.g. group 7 with forums 3 and 9 gives "forumGroupId=7, forumId=3 forumId=9". An empty list
	 * ends with a bare "forumId=".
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
