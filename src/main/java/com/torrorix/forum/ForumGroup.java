/*
 * Bundles a group name and a count with a list of posts. The single-post constructor wraps its
 * post in a new list. getPosts hands back a copy, but the list given to the constructor is stored
 * as is, so later changes made to it by the caller still show.
 */
package com.torrorix.forum;

import com.torrorix.forum.model.GraphInfo;

import java.util.ArrayList;
import java.util.List;

public final class ForumGroup {
	private String name;
	private int count;
	private List posts;
	
	public ForumGroup(String forumId, int count, GraphInfo post) {
		List plist = new ArrayList();
		plist.add(post);
		init(forumId, count, plist);
	}
	
	public ForumGroup(String forumId, int count, List posts) {
		init(forumId, count, posts);
	}
	
	private void init(String forumId, int count, List posts) {
		this.name = forumId;
		this.count = count;
		this.posts = posts;
	}
	
	public final String getName() {
		return name;
	}
	
	public final int getCount() {
		return count;
	}
	
	public final List getPosts() {
		return new ArrayList(this.posts);
	}
}
