/*
 * Singleton status for the primary forum job that also keeps the forum group of the last data
 * collection. Its methods lock on the same instance as the inherited ones, and an empty string
 * means no active forum.
 */
package com.torrorix.status;

public final class PrimaryForumStatus extends ForumStatus {

	public static final PrimaryForumStatus instance = new PrimaryForumStatus();

	/* the forum group of the last data collection */
	private String activeForumId = "";

	private PrimaryForumStatus() {
		super();
	}

	public synchronized void clearActiveForum() {
		activeForumId = "";
	}

	public synchronized void setActiveForumId(final String forumGroupId) {
		activeForumId = forumGroupId;
	}

	public synchronized String getActiveForumId() {
		return activeForumId;
	}
}
