/*
 * Singleton status for a second forum job, holding only the inherited state and tracked separately
 * from the primary one.
 */
package com.torrorix.status;

public final class SecondaryForumStatus extends ForumStatus {

	public static final SecondaryForumStatus instance = new SecondaryForumStatus();

	private SecondaryForumStatus() {
		super();
	}
}
