package com.torrorix.forum.query;

import com.torrorix.database.FinancialForumRelationalDatabase;
import com.torrorix.database.forumpost.ForumPostQuery;
import com.torrorix.database.query.QueryUpdater;
import com.torrorix.forum.graph.GraphSource;
import com.torrorix.forum.model.GraphInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An update statement that inserts a forum post, starting a new thread when the post has no thread id.
 */
public final class InsertPostUpdater extends QueryUpdater {

    private static final Logger logger = Logger.getLogger( "com.torrorix.forum.forumDatabaseRelational" );
	
	private final String forumId;
	private final GraphInfo post;
	/**
	 * Opened in prepare only when the post has an attachment. closeResources closes it.
	 */
	private FileInputStream attachmentStream;

	private int threadId;
	private int postId;

	//
	//																	Constructors
	//
	public InsertPostUpdater(String forumId, GraphInfo post) {
		super( ForumPostQuery.insertPostPrepared() );
		this.forumId = forumId;
		this.post = post;
		this.attachmentStream = null;
		threadId = -1;
		postId = -1;
	}

	/**
	 * A string description of the statement's parameters.
	 * @return a string description of the statement's parameters
	 */
	@Override
	protected final String describe() {
		return "[forumId=" + forumId + ", threadId=" + threadId + ", postId=" + postId + "]";
	}
	
	//
	//																	Utility
	//	
	@Override
	protected final void prepare() throws FileNotFoundException, SQLException {
		// A thread id of 0 starts a new thread with a fresh thread id. Any other thread id is used
		// as it stands.
		threadId = post.getThreadId();
		if (post.getThreadId() == 0 ) {
			threadId = FinancialForumRelationalDatabase.instance.nextThreadId();
		}
		// Every post draws a new post id, even when it joins an existing thread.
		postId = FinancialForumRelationalDatabase.instance.nextPostId();
		GraphSource attachment = post.getSource();
		String contents = post.article.getText();
		int contentsLength = contents.length();
		File attachmentFile = null;
		int attachmentFileLength = 0;
		if (!attachment.isEmpty()) {
			attachmentFile = new File(attachment.getPath());
			attachmentFileLength = (int)attachmentFile.length();
		}
		
		// Binding order must match the insert's columns: forum, thread, post, author,
		// title, date, text length, attachment length, text, attachment.
		getStatement().setInt(nextIndex(),    Integer.parseInt(forumId));
		getStatement().setInt(nextIndex(),    threadId);
		getStatement().setInt(nextIndex(),    postId);
		getStatement().setString(nextIndex(), post.getAuthor());
		getStatement().setString(nextIndex(), post.getTitle());
		getStatement().setTimestamp(nextIndex(), new Timestamp(post.getDate().getTime()));
		getStatement().setInt(nextIndex(),        contentsLength);
		getStatement().setInt(nextIndex(),        attachmentFileLength);
		byte[] contentBytes = contents.getBytes();
		getStatement().setAsciiStream(nextIndex(),  new ByteArrayInputStream(contentBytes), contentBytes.length);
		if (!attachment.isEmpty()) {
			attachmentStream = new FileInputStream(attachmentFile);
			getStatement().setBinaryStream(nextIndex(), attachmentStream, attachmentFileLength);
		} else {
			// With no attachment, the last parameter is an SQL NULL BLOB and the attachment length
			// bound above is 0.
			getStatement().setNull(nextIndex(), Types.BLOB);
		}
	}
	@Override
	protected final void closeResources() {
		// Null when there is no attachment or prepare stopped before opening it. A close error is
		// only logged, so the base resources are still closed.
		if (attachmentStream != null) {
			try {
				attachmentStream.close();
			} catch (Exception occurence) {
				logger.logp(Level.WARNING, "InsertPostUpdater", "closeResources", occurence.getMessage());
			}
		}
		super.closeResources();
	}

}
