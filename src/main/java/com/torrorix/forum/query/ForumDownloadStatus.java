package com.torrorix.forum.query;

import com.torrorix.database.index.IndexQuery;
import com.torrorix.database.query.QueryUpdater;

import java.sql.SQLException;

/**
 * Update statement setting the exchange forum group id and download-active flag of a forum.
 */
public final class ForumDownloadStatus extends QueryUpdater {

	private final String forumId;
	private final String exchangeForumGroupId;
	private final String downloadActive;
	
	public ForumDownloadStatus(String exchangeForumGroupId, String forumId, String downloadActive) {
		super(IndexQuery.updateDownloadActiveByForumId());
		this.exchangeForumGroupId = exchangeForumGroupId;
		this.forumId = forumId;
		this.downloadActive = downloadActive;
	}
	
	@Override
	protected final void prepare() throws SQLException {
			
	    // The bind order must match the placeholders in updateDownloadActiveByForumId():
	    // exchangeForumGroupId, then downloadActive, then forumId.
	    getStatement().setString(nextIndex(),exchangeForumGroupId);		
	    getStatement().setString(nextIndex(), downloadActive);		
		// forumId must hold a decimal integer; otherwise Integer.parseInt throws
		// NumberFormatException before the statement runs.
		getStatement().setInt(nextIndex(), Integer.parseInt(forumId));
	}
	

	@Override
	protected final String describe() {
		// The exchange forum group id is left out of the description.
		return "[forumId=" + forumId + ", downloadActive=" + downloadActive + "]";
	}

}
