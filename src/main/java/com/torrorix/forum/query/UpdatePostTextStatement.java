/*
 * Updates the title and text of one post. Its prepare binds the title and text to the first two
 * slots, then lets ForumThreadPostStatement bind the forum, thread and post ids to the following
 * three.
 */
package com.torrorix.forum.query;

import com.torrorix.database.forumpost.ForumPostQuery;
import com.torrorix.forum.model.GraphInfo;

import java.sql.SQLException;

public final class UpdatePostTextStatement extends ForumThreadPostStatement {

	private final GraphInfo editedPost;
	
	//
	//																			Constructors
	//	
	public UpdatePostTextStatement(String forumId, int threadId, int postId, GraphInfo editedPost) {
		super(forumId, threadId, postId, ForumPostQuery.updatePostTextForForumIdThreadIdForPostIdPrepared() );
		this.editedPost = editedPost;
	}

	@Override
	protected void prepare() throws SQLException {
		getStatement().setString(nextIndex(), editedPost.getTitle());
		getStatement().setString(nextIndex(), editedPost.article.getText());
		// super.prepare runs last, so the ids fill the slots after title and text. Calling it
		// first would shift every value by three slots.
		super.prepare();
	}
	
	@Override
	protected String describe() {
		// Reading the article text may throw. The exception is dropped and the text shows as null,
		// so building the description does not itself fail.
		String articleText = null;
		try {
			articleText = editedPost.article.getText();
		} catch (Exception e) {}
		return super.describe() + " [title=" + editedPost.getTitle() + ", article=" + articleText + "]";
	}

}
