/*
 * Common view of a forum id as a full id split into a group and a name.
 */
package com.torrorix.forum;

public interface ForumId {
	public abstract String getId();
	
	public abstract String getGroup();
	
	public abstract String getName();
}
