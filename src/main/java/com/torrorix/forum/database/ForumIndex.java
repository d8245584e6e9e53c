package com.torrorix.forum.database;

import com.torrorix.files.FileReaderAndWriter;
import com.torrorix.forum.model.GraphInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ForumIndex {
	/**
	 * Class for writing and reading the forum database index file
	 * "journal_index.txt" <br/>
	 * The index entries show which forum posts are included in the forum
	 * database (journal); rows are appended when forum posts are saved to the
	 * database.
	 * 
	 * Failed file access is logged, not thrown.
	 */
	private static final Logger LOGGER = Logger.getLogger("com.torrorix.forum.forumDatabase");
	
	
	private final ForumDirectoryConfig directories;
	/**
	 * Maps folder to its active add rows. Only add rows are stored; other rows remove a
	 * matching add row instead.
	 */
	private final Map rowsByFolder;

	private static String INDEX_FILE_NAME = "journal_" + "index" + ".txt";
	/**
	 * Set only after a complete read, so a failed read is retried on the next call.
	 */
	private boolean loaded;

	/**
	 * Instantiates a new journal index.
	 * 
	 * @param directories
	 *            the directories
	 */
	ForumIndex(final ForumDirectoryConfig directories) {

		this.directories = directories;

		rowsByFolder = new HashMap();
		loaded = false;
	}

	/**
	 * @return the journal folders
	 */

	public final List getForumIds() {

		// Keys are folders; a folder disappears once its last row is removed. Returns a copy.
		return new ArrayList(loadIndex().keySet());
	}

	/**
	 * Scans the rows of the folder for a row with the specified thread id.
	 * 
	 * @return true if found
	 */
	public final boolean containsRow(final String folder, final int threadId) {
		final List rows = getRows(folder);

		final Iterator iterator = rows.iterator();
		while (iterator.hasNext()) {
			final ForumIndexRow row = (ForumIndexRow) iterator.next();
			// Rows in the map are always parsed already, so this comparison cannot throw.
			if (row.getThreadIdValue() == threadId) {
				return true;
			}
		}
		return false;
	}

	private List getRows(final String folder) {
		final List rows;
		if (loadIndex().containsKey(folder)) {
			final List list = (List) loadIndex().get(folder);
			// Copy, so callers cannot change the in-memory index.
			rows = new ArrayList(list);
		} else {
			rows = new ArrayList();
		}
		return rows;
	}

	public final List getUniqueRows(final String folder) {
		final List result = new ArrayList();

		final List rows = getRows(folder);

		final Map map = new HashMap();
		final Iterator iterator = rows.iterator();
		while (iterator.hasNext()) {
			final ForumIndexRow row = (ForumIndexRow) iterator.next();
			// Keeps the first row per thread id string; result order follows the HashMap and is not
			// defined.
			if (!map.containsKey(row.getThreadId())) {
				map.put(row.getThreadId(), row);
			}

		}

		result.addAll(map.values());
		return result;
	}

	/**
	 * Writes the specified rows to the index file as add rows. <br/>
	 * 
	 * @param map
	 *            with the specified rows
	 */
	public final void writeIndex(final Map map) {
		// Rows go to the file and to memory. If the index was not loaded yet, the first loadIndex
		// clears memory and rereads the file instead.
		final FileReaderAndWriter target = new FileReaderAndWriter(getIndexFilePath(), true);
		PrintWriter writer;
		try {
			writer = target.getWriter();

			final Set folders = map.keySet();
			final Iterator folderIterator = folders.iterator();
			while (folderIterator.hasNext()) {
				final String folder = (String) folderIterator.next();

				final List list = (List) map.get(folder);

				final Iterator listIterator = list.iterator();
				while (listIterator.hasNext()) {
					final GraphInfo post = (GraphInfo) listIterator.next();

					try {
						writeRow(writer, folder, post, ForumIndexRow.TYPE_ADD);
					} catch (Exception e) {
						LOGGER.logp(Level.SEVERE, "ForumFileDatabaseIndex", "createIndexFile",
										"Error saving to the index file: " + getIndexFilePath()
														+ ", error=" + e.getMessage());
					}
				}
			}

		} catch (Exception e) {
			LOGGER.logp(Level.SEVERE, "ForumFileDatabaseIndex", "createIndexFile", "Error saving to the index file: "
							+ getIndexFilePath() + ", error=" + e.getMessage());
		} finally {
			target.close();
		}
	}


	/**
	 * Adds an add row to the index
	 */
	public final void addRow(final String folder, final GraphInfo post) {

		appendRow(folder, post, ForumIndexRow.TYPE_ADD);
	}

	/**
	 * Appends a delete row for the post to the index, then rewrites the index
	 * file with all rows still held in memory.
	 */
	public final void replaceRows(final String folder, final GraphInfo post) {

		// The index is loaded before the file is emptied for the rewrite. appendRow must run next:
		// its updateMaps removes the matching add row from memory before the rewrite.
		loadIndex();
		appendRow(folder, post, ForumIndexRow.TYPE_DELETE);

		final FileReaderAndWriter target = new FileReaderAndWriter(getIndexFilePath(), true);
		PrintWriter writer;
		try {
			writer = target.getWriter();

			// Only add rows live in memory, so the rewritten file holds no delete rows.
			final List folders = getForumIds();

			final Iterator folderIterator = folders.iterator();
			while (folderIterator.hasNext()) {
				final String forumPath = (String) folderIterator.next();

				final List list = (List) loadIndex().get(forumPath);

				final Iterator listIterator = list.iterator();
				while (listIterator.hasNext()) {
					final ForumIndexRow row = (ForumIndexRow) listIterator.next();
					writer.println(row.toLine());
				}

			}
		} catch (Exception e) {
			LOGGER.logp(Level.SEVERE, "ForumFileDatabaseIndex", "createIndexFile", "Error creating index file: "
							+ getIndexFilePath() + ", error=" + e.getMessage());
		} finally {
			target.close();
		}
	}

	/**
	 * Inserts one row with the specified type of index
	 */
	private void appendRow(final String folder, final GraphInfo post, final String type) {

		final FileReaderAndWriter target = new FileReaderAndWriter(getIndexFilePath());
		final PrintWriter writer = target.getWriter();
		try {
			writeRow(writer, folder, post, type);
		} catch (Exception e) {
			LOGGER.logp(Level.SEVERE, "ForumFileDatabaseIndex", "addToJournalIndex",
							"Error saving to the index file: " + getIndexFilePath() + ", error="
											+ e.getMessage());
		} finally {
			target.close();
		}
	}

	private void writeRow(final PrintWriter writer, final String folder, final GraphInfo post,
					final String type) {
		// The line is written before memory is updated.
		final ForumIndexRow row = new ForumIndexRow(type, post.getThreadId(), post.getPostId(), folder);
		writer.println(row.toLine());
		updateMaps(row);

	}

	/**
	 * Reads the index file once and returns the rows by folder.
	 */
	private Map loadIndex() {

		if (!loaded) {
			final FileReaderAndWriter source = new FileReaderAndWriter(getIndexFilePath());
			BufferedReader reader;
			try {
				reader = source.getReader();
				// Rows put into memory before the first successful load are dropped; the file
				// alone rebuilds the map.
				rowsByFolder.clear();

				String line;
				while ((line = reader.readLine()) != null) {
					try {
						// Layout: type, thread id, post id, then everything left as folder.
						// Example: "a,12,3,dir,sub" gives type a, ids 12 and 3, folder "dir,sub".
						// StringTokenizer skips empty fields, so ",," collapses.
						final StringTokenizer st = new StringTokenizer(line, ForumIndexRow.SEPARATOR);

						int k = 0;
						String type = null;
						String threadId = null;
						String postId = null;
						String folder = null;
						boolean running = true;
						while (st.hasMoreTokens() && running) {
							final String v = st.nextToken();

							switch (k++) {
							case 0: {
								type = v;
								break;
							}
							case 1: {
								threadId = v;
								break;
							}
							default:
								postId = v;
								running = false;
								break;
							}
						}

						folder = joinRemainingTokens(st);
						final ForumIndexRow row = new ForumIndexRow(type, threadId, postId, folder);

						if (!row.isValid()) {
							throw new Exception("Parsing failed, invalid fields in line: [" + line + "]");
						}

						// A non-numeric id throws here, so the line is logged and skipped.
						row.parseIds();
						// Lines are replayed in file order; a delete row only removes an add row
						// written before it.
						updateMaps(row);
					} catch (Exception e) {
						LOGGER.logp(Level.SEVERE, "ForumFileDatabaseIndex", "readIndexFile",
										"Error parsing line: [" + line + "], error=" + e.getMessage());

					}

				}
				loaded = true;

			} catch (Exception e) {
				LOGGER.logp(Level.SEVERE, "ForumFileDatabaseIndex", "readIndexFile",
								"Error reading from the index file: " + getIndexFilePath()
												+ ", error=" + e.getMessage());
			} finally {
				source.close();
			}
		}

		return rowsByFolder;
	}

	/**
	 * @param st
	 * @return rest of input
	 */
	private static String joinRemainingTokens(final StringTokenizer st) {
		// Null makes the row invalid, so a line without a folder is rejected.
		if (!st.hasMoreTokens()) {
			return null;
		}

		final StringBuilder result = new StringBuilder();
		while (st.hasMoreTokens()) {

			final String token = st.nextToken();
			result.append(token);
			if (st.hasMoreTokens()) {
				result.append(ForumIndexRow.SEPARATOR);
			}
		}

		return result.toString();
	}

	/**
	 * Adds an add row to the in-memory index; any other row removes the
	 * matching row.
	 * 
	 * @param row
	 *            the row to apply
	 */
	private void updateMaps(final ForumIndexRow row) {

		final String folder = row.getFolder();

		if (row.isAdd()) {
			final List list;
			if (rowsByFolder.containsKey(folder)) {
				list = (List) rowsByFolder.get(folder);
			} else {
				list = new ArrayList();
				rowsByFolder.put(folder, list);
			}
			list.add(row);
			return;
		}

		// A non-add row for a folder not in the map is ignored.
		if (rowsByFolder.containsKey(folder)) {
			final List list = (List) rowsByFolder.get(folder);
			boolean existsInIndex = false;
			int i = -1;
			final Iterator it = list.iterator();
			while (it.hasNext()) {
				i++;
				final ForumIndexRow forumIndexRow2 = (ForumIndexRow) it.next();
				// Uses ForumIndexRow.equals, which compares thread id and post id but not type or
				// folder; only the first match is removed.
				if (row.equals(forumIndexRow2)) {
					existsInIndex = true;
					break;
				}
			}

			if (existsInIndex) {
				try {
					list.remove(i);

					// Empty folders are removed so getForumIds lists only folders that still have
					// rows.
					if (list.isEmpty()) {
						rowsByFolder.remove(folder);
					}

				} catch (Exception e) {
					LOGGER.logp(Level.SEVERE, "ForumFileDatabaseIndex", "updateMaps",
									"Failed remove forumIndexRow, forumIndexRow= " + row.toString()
													+ ", at pos="
													+ i
													+ ", error= "
													+ e.getMessage());
				}
			}

			return;
		}
	}// updateMaps


	private String getIndexFilePath() {
		return directories.getJournalDir() + File.separatorChar + INDEX_FILE_NAME;
	}

}
