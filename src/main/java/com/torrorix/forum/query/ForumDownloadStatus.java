package com.torrorix.forum.query;

import com.torrorix.database.index.IndexQuery;
import com.torrorix.database.query.QueryUpdater;

import java.sql.SQLException;

/**
 * Update statement setting the label and download-active flag of a forum.
 */
public final class ForumDownloadStatus extends QueryUpdater {

	private final String forumId;
	private final String label;
	private final String downloadActive;
	
	public ForumDownloadStatus(String label, String forumId, String downloadActive) {
		super(IndexQuery.updateDownloadActiveByForumId());
		this.label = label;
		this.forumId = forumId;
		this.downloadActive = downloadActive;
	}
	
	@Override
	protected final void prepare() throws SQLException {
			
	    // The bind order must match the placeholders in updateDownloadActiveByForumId(): label,
	    // then downloadActive, then forumId.
	    getStatement().setString(nextIndex(),label);		
	    getStatement().setString(nextIndex(), downloadActive);		
		// forumId must hold a decimal integer; otherwise Integer.parseInt throws
		// NumberFormatException before the statement runs.
		getStatement().setInt(nextIndex(), Integer.parseInt(forumId));
	}
	

	@Override
	protected final String describe() {
		// The label is left out of the description.
		return "[forumId=" + forumId + ", downloadActive=" + downloadActive + "]";
	}

}
