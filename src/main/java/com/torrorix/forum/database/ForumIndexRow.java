package com.torrorix.forum.database;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Type "a" marks an add row; ForumIndex treats any other type, such as "d", as removing a
 * matching add row.
 */
public final class ForumIndexRow {
	/**
	 * One row of the forum index file: type, thread id, post id and folder (the forum id).
	 */
	private static final Logger LOGGER = Logger.getLogger("com.torrorix.forum.forumDatabase");
	
	
	public static String TYPE_ADD = "a";
	public static String TYPE_DELETE = "d";
	public static String SEPARATOR = ",";

	private String type = null;
	private String threadId = null;
	private String postId = null;
	private String folder = null;

	private boolean threadIdParsed;
	private boolean postIdParsed;

	private int threadIdValue = 0;
	private int postIdValue = 0;

	/**
	 * Ids stay unparsed until parseIds or a getter runs; a non-numeric id then throws
	 * NumberFormatException.
	 */
	ForumIndexRow(final String type, final String threadId, final String postId, final String folder) {
		this.type = type;
		this.threadId = threadId;
		this.postId = postId;
		this.folder = folder;
		threadIdParsed = false;
		postIdParsed = false;
	}

	ForumIndexRow(final String type, final int threadId, final int postId, final String folder) {
		this.type = type;
		this.threadId = String.valueOf(threadId);
		this.postId = String.valueOf(postId);
		this.folder = folder;

		this.threadIdValue = threadId;
		this.postIdValue = postId;
		threadIdParsed = true;
		postIdParsed = true;
	}

	@Override
	public final boolean equals(final Object o) {
		if (!(o instanceof ForumIndexRow)) {
			return false;
		}

		final ForumIndexRow row = (ForumIndexRow) o;

		boolean eq = false;
		// The thread id is compared as text first, so "01" and "1" differ; the post id is compared
		// only as a number, so "03" equals "3". Type and folder are ignored.
		if (threadId == null) {
			eq = (row.threadId == null);
		} else {
			eq = this.threadId.equals(row.threadId);
		}

		if (!eq) {
			return false;
		}

		eq = false;
		int threadIdValue;
		int postIdValue;
		try {
			threadIdValue = getThreadIdValue();
			postIdValue = getPostIdValue();
			eq = row.getThreadIdValue() == threadIdValue && row.getPostIdValue() == postIdValue;

		} catch (Exception e) {
			LOGGER.logp(Level.SEVERE, "ForumFileDatabaseIndexRow", "equals", "Error converting ids "
							+ ", error=" + e.getMessage());
			return false;
		}

		return eq;
	}

	/**
	 * Only the thread id text, which equal rows share; the post id is compared as a number.
	 */
	@Override
	public final int hashCode() {
		return threadId == null ? 0 : threadId.hashCode();
	}

	/**
	 * @return true if all row fields are not null and have a length higher
	 *         than 0
	 */
	public final boolean isValid() {

		return (type != null && threadId != null && folder != null && postId != null && type
						.length() != 0
						&& threadId.length() != 0 && folder.length() != 0 && postId.length() != 0);
	}

	/**
	 * parses the contained ids and fills the int fields
	 */
	public final void parseIds() {
		parseThreadId();
		parsePostId();
	}

	/**
	 * @return the threadId
	 */
	public final String getThreadId() {
		return threadId;
	}

	/**
	 * @return the threadId, parsed on first use
	 */
	public final int getThreadIdValue() {
		if (!threadIdParsed) {
			parseThreadId();
		}

		return threadIdValue;
	}

	/**
	 * @return the postId, parsed on first use
	 */
	private int getPostIdValue() {
		if (!postIdParsed) {
			parsePostId();
		}
		return postIdValue;
	}

	/**
	 * @return the folder
	 */
	public final String getFolder() {
		return folder;
	}

	/**
	 * @return String for storage in file
	 */
	public final String toLine() {
		final StringBuilder s = new StringBuilder();

		// Folder is written last so it may contain the separator; ForumIndex rejoins the remaining
		// tokens. Example: "a,12,3,dir".
		s.append(type).append(SEPARATOR);
		s.append(threadId).append(SEPARATOR);
		s.append(postId).append(SEPARATOR);

		s.append(folder);

		return s.toString();
	}

	/**
	 * @return String base form for debugging, etc.
	 */
	@Override
	public final String toString() {
		return toLine();
	}

	public final boolean isAdd() {
		// Exact match on "a"; type must not be null.
		return type.compareTo(TYPE_ADD) == 0;
	}

	private void parseThreadId() {
		threadIdValue = Integer.parseInt(threadId);
		threadIdParsed = true;
	}

	private void parsePostId() {
		postIdValue = Integer.parseInt(postId);
		postIdParsed = true;
	}

}
