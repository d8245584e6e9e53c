package com.torrorix.status;

public final class PrimaryForumStatus extends ForumStatus {

	public static final PrimaryForumStatus instance = new PrimaryForumStatus();

	private PrimaryForumStatus() {
		super();
	}

}
