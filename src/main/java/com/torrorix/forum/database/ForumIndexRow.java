package com.torrorix.forum.database;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Type "a" marks a group row; ForumIndex treats any other type, such as "d", as removing a
 * matching group row.
 */
public final class ForumIndexRow {
	/**
	 * One row of the forum index file: type, forum id, scan id and folder.
	 */
	private static final Logger LOGGER = Logger.getLogger("com.torrorix.forum.forumDatabase");
	
	
	public static String TYPE_GROUP = "a";
	public static String TYPE_FORUM = "d";
	public static String SEPARATOR = ",";

	private String type = null;
	private String forumId = null;
	private String scanId = null;
	private String folder = null;

	private boolean forumIdParsed;
	private boolean scanIdParsed;

	private int forumIdValue = 0;
	private int scanIdValue = 0;

	/**
	 * Ids stay unparsed until parseIds or a getter runs; a non-numeric id then throws
	 * NumberFormatException.
	 */
	ForumIndexRow(final String type, final String forumId, final String scanId, final String folder) {
		this.type = type;
		this.forumId = forumId;
		this.scanId = scanId;
		this.folder = folder;
		forumIdParsed = false;
		scanIdParsed = false;
	}

	ForumIndexRow(final String type, final int forumId, final int scanId, final String folder) {
		this.type = type;
		this.forumId = String.valueOf(forumId);
		this.scanId = String.valueOf(scanId);
		this.folder = folder;

		this.forumIdValue = forumId;
		this.scanIdValue = scanId;
		forumIdParsed = true;
		scanIdParsed = true;
	}

	@Override
	public final boolean equals(final Object o) {
		if (!(o instanceof ForumIndexRow)) {
			return false;
		}

		final ForumIndexRow row = (ForumIndexRow) o;

		boolean eq = false;
		// The forum id is compared as text first, so "01" and "1" differ; the scan id is compared
		// only as a number, so "03" equals "3". Type and folder are ignored.
		if (forumId == null) {
			eq = (row.forumId == null);
		} else {
			eq = this.forumId.equals(row.forumId);
		}

		if (!eq) {
			return false;
		}

		eq = false;
		int forumIdValue;
		int scanIdValue;
		try {
			forumIdValue = getForumIdValue();
			scanIdValue = getScanIdValue();
			eq = row.getForumIdValue() == forumIdValue && row.getScanIdValue() == scanIdValue;

		} catch (Exception e) {
			LOGGER.logp(Level.SEVERE, "ForumFileDatabaseIndexRow", "equals", "Error converting ids "
							+ ", error=" + e.getMessage());
			return false;
		}

		return eq;
	}

	/**
	 * Only the forum id text, which equal rows share; the scan id is compared as a number.
	 */
	@Override
	public final int hashCode() {
		return forumId == null ? 0 : forumId.hashCode();
	}

	/**
	 * @return true if all row fields are not null and have a length higher
	 *         than 0
	 */
	public final boolean isValid() {

		return (type != null && forumId != null && folder != null && scanId != null && type
						.length() != 0
						&& forumId.length() != 0 && folder.length() != 0 && scanId.length() != 0);
	}

	/**
	 * parses the contained ids and fills the int fields
	 */
	public final void parseIds() {
		parseForumId();
		parseScanId();
	}

	/**
	 * @return the forumId
	 */
	public final String getForumId() {
		return forumId;
	}

	/**
	 * @return the forumId, parsed on first use
	 */
	public final int getForumIdValue() {
		if (!forumIdParsed) {
			parseForumId();
		}

		return forumIdValue;
	}

	/**
	 * @return the scanId, parsed on first use
	 */
	private int getScanIdValue() {
		if (!scanIdParsed) {
			parseScanId();
		}
		return scanIdValue;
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
		s.append(forumId).append(SEPARATOR);
		s.append(scanId).append(SEPARATOR);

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

	public final boolean isGroup() {
		// Exact match on "a"; type must not be null.
		return type.compareTo(TYPE_GROUP) == 0;
	}

	private void parseForumId() {
		forumIdValue = Integer.parseInt(forumId);
		forumIdParsed = true;
	}

	private void parseScanId() {
		scanIdValue = Integer.parseInt(scanId);
		scanIdParsed = true;
	}

}
