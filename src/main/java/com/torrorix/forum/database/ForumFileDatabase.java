/*
 * Serves forum listings, posts and scan-run records from files. Forum names come from the
 * InstrumentDetailsSource, and posts go through a ForumXmlThreadDatabase journal built on the
 * given directories. Group ids come from a ForumGroupIdFile, read once and cached. The latest scan
 * run is kept in one file in the scan-run directory. Subclasses supply getForum, which gives the
 * fallback name when a details lookup fails and the group used for grouping and filtering. Forum
 * lists are sorted by the overridable getForumComparator.
 */
package com.torrorix.forum.database;

import com.torrorix.d.database.BaseForumDataSource;
import com.torrorix.datasource.listedsecurity.ForumInstrumentDetails;
import com.torrorix.datasource.listedsecurity.InstrumentDetailsSource;
import com.torrorix.datasource.listedsecurity.NameComparator;
import com.torrorix.datasource.marketdata.MarketDataSource;
import com.torrorix.forum.ForumGroup;
import com.torrorix.forum.ForumId;
import com.torrorix.forum.ForumItem;
import com.torrorix.forum.ForumItemComparator;
import com.torrorix.forum.model.GraphDateComparator;
import com.torrorix.forum.model.GraphInfo;
import com.torrorix.forum.model.GraphWidthComparator;
import com.torrorix.forum.scan.model.ForumScanRun;
import com.torrorix.xml.forumgroup.ForumGroupIdFile;
import com.torrorix.xmlpage.ScanRunFile;

import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ForumFileDatabase extends BaseForumDataSource {
	private static final Logger LOGGER = Logger.getLogger("com.torrorix.forum.forumDatabase");

	/**
	 * Null until the first getForumGroups call, then the cached, name-sorted group ids; shown code
	 * only sets it inside that synchronized method.
	 */
	private List forumGroups;
	private final InstrumentDetailsSource dataSource;
	private final MarketDataSource marketDataSource;
	private final ForumDirectoryConfig directories;
	private final ForumXmlThreadDatabase journal;
	private final ForumGroupIdFile searchResultStore;



	ForumFileDatabase(final InstrumentDetailsSource dataSource, final MarketDataSource marketDataSource,
							 final ForumDirectoryConfig directories) {
		super();
		// The check avoids building the log string unless FINER is enabled.
		if (LOGGER.isLoggable(Level.FINER))
			LOGGER.logp(Level.FINER, "ForumFileDatabase", "ForumFileDatabase", "Entry: journalDir="
							+ "\""
							+ directories.getJournalDir()
							+ "\", indexDir="
							+ "\""
							+ directories.getDataDir() +"\"");
		this.dataSource = dataSource;

		this.marketDataSource = marketDataSource;


		this.directories = directories;

		// The journal and the search result store share the same directory config as the scan-run
		// lookups below.
		journal = new ForumXmlThreadDatabase(directories);

		searchResultStore = new ForumGroupIdFile(directories);

		LOGGER.exiting("ForumFileDatabase", "ForumFileDatabase");
	}

	/**
	 * Used as the fallback in findFirst and to find groups in indexById and
	 * listForumsWithPosts(group); its exceptions are caught in the last two but not in findFirst.
	 */
	protected abstract ForumId getForum(final String forumId);

	@Override
	public final ForumItem findFirst(final String forumId) {
		// findForums yields zero or one item; an empty list means the details lookup failed.
		final List items = findForums(forumId);
		ForumItem item;
		final Iterator iterator = items.listIterator();
		if (iterator.hasNext()) {
			item = (ForumItem) iterator.next();

		} else {
			// The fallback puts the forum name in both the symbol and name slots, so a forum "X1"
			// named "Gold" gives item ("X1", "Gold", "Gold").
			final ForumId forum = getForum(forumId);
			item = new ForumItem(forum.getId(), forum.getName(), forum.getName(), this);
		}
		return item;
	}

	@Override
	public final MarketDataSource createFetcher() {
		// The same instance given to the constructor is returned on every call.
		return marketDataSource;
	}

	@Override
	public final List findForums(final String forumId) {
		final List items = new ArrayList();

		// Any failure, including a null details result that fails on getForumId, is swallowed and
		// yields an empty list.
		try {
			final ForumInstrumentDetails forum = dataSource.getDetails(forumId);
			final ForumItem item = new ForumItem(forum.getForumId(), forum.getSymbol(), forum
							.getName(), this);

			items.add(item);

		} catch (Exception e) {
		}

		return items;
	}

	@Override
	public final List listForumsInGroup(final String forumGroupId) {
		final List forums = new ArrayList();

		final List list = dataSource.getDetailsList(forumGroupId);
		final Iterator iterator = list.listIterator();
		while (iterator.hasNext()) {
			final ForumInstrumentDetails forum = (ForumInstrumentDetails) iterator.next();

			final ForumItem item = new ForumItem(forum.getForumId(), forum.getSymbol(),
							forum.getName(), this);

			forums.add(item);
		}

		// A new list is built and sorted on every call; nothing is cached here.
		Collections.sort(forums, getForumComparator());
		return forums;
	}

	/**
	 * Reads the forums of every forum group once, so that the first pages need not.
	 */
	public final void initialise() {
		for (final Iterator it = getForumGroups().iterator(); it.hasNext();) {
			// The returned list is discarded; only the reads done by the call are wanted.
			listForumsInGroup((String) it.next());
		}
	}

	public synchronized List getForumGroups() {
		if (forumGroups == null) {

			// The store is read only on the first call; saveSearchResult does not reset this
			// cache.
			final List list = searchResultStore.readForumGroupIds();
			// Sorting a copy leaves the list returned by the store unchanged.
			forumGroups = new ArrayList(list);
			Collections.sort(forumGroups, NameComparator.INSTANCE);
		}

		return forumGroups;
	}

	@Override
	public final Map indexById(final List forums) {
		// Maps group id to its forums, for example A in "x", B in "" and C in "x" give {"x": [A,
		// C]}; empty groups are left out and forums whose lookup throws are logged and skipped.
		final Map forumGroups = new HashMap();

		final Iterator it = forums.listIterator();
		while (it.hasNext()) {
			final ForumItem forum = (ForumItem) it.next();

			try {
				final ForumId forumId = getForum(forum.getForumId());
				final String forumGroupId = forumId.getGroup();
				if (forumGroupId.length() > 0) {
					final List list;
					if (forumGroups.containsKey(forumGroupId)) {
						list = (List) forumGroups.get(forumGroupId);

					} else {
						list = new ArrayList();
						forumGroups.put(forumGroupId, list);
					}

					list.add(forum);
				}
			} catch (Exception e) {
				LOGGER.logp(Level.SEVERE, "ForumFileDatabase", "intoForumGroups",
								"Error retrieving forumGroupId for: forumId=" + forum.getForumId()
												+ ", error=" + e.getMessage());
			}
		}

		return forumGroups;
	}

	public final void saveSearchResult(final List folders) {
		try {
			// Concurrent saves are serialised on the store object, a different lock from the one
			// getForumGroups holds.
			synchronized (searchResultStore) {
				searchResultStore.saveForumGroupIds(folders);
			}
		} catch (Exception e) {
			LOGGER.logp(Level.SEVERE, "ForumFileDatabase", "saveForumGroupIdFolderSearchResult",
							"Failed to save search result: " + e.getMessage());
		}
	}

	@Override
	public final List listForumsWithPosts() {
		// Forum ids that have posts in the journal.
		final List forumIds = journal.getForumIds();

		final List forums = new ArrayList();
		if (!forumIds.isEmpty()) {

			final Iterator it = forumIds.listIterator();
			while (it.hasNext()) {
				final String forumId = (String) it.next();

				// findFirst falls back to getForum, so each journal id adds an item unless
				// getForum throws, which ends the whole call.
				final ForumItem forum = findFirst(forumId);

				forums.add(forum);
			}
		}

		Collections.sort(forums, getForumComparator());
		return forums;
	}

	@Override
	public final List listForumsWithPosts(final String forumGroupId) {
		
		final List forumIds = journal.getForumIds();

		final List forums = new ArrayList();

		final Iterator it = forumIds.listIterator();
		while (it.hasNext()) {
			final String forumId = (String) it.next();

			try {
				// A forum whose lookup throws is skipped silently; groups must match exactly.
				final ForumId forum = getForum(forumId);

				if (forum.getGroup().equals(forumGroupId)) {
					forums.add(findFirst(forum.getId()));
				}
			} catch (Exception e) {
				
			}
		}

		Collections.sort(forums, getForumComparator());
		return forums;
	}

	/**
	 * Ordering hook shared by listForumsInGroup and both listForumsWithPosts; override it to change
	 * their order.
	 */
	protected Comparator getForumComparator() {
		return ForumItemComparator.INSTANCE;
	}

	@Override
	public final boolean hasThread(final String forumId, final int threadId) {
		return journal.hasThread(forumId, threadId);
	}

	@Override
	@SneakyThrows
	public final ForumGroup getThread(final String forumId, final int threadId) {
		// With @SneakyThrows, checked exceptions from the journal reach the caller undeclared and
		// unwrapped.
		return journal.getThread(forumId, threadId);
	}

	@Override
	@SneakyThrows
	public final GraphInfo getFirstPost(final String forumId, final int threadId) {
		return journal.getFirstPost(forumId, threadId);
	}

	@Override
	@SneakyThrows
	public final GraphInfo getPost(final String forumId, final int threadId, final int postId) {
		return journal.getPost(forumId, threadId, postId);
	}

	@Override
	public final List listUnthreadedPosts(final String forumId) {
		final List posts = journal.getPosts(forumId);

		// The sort reorders the list the journal returned, in reverse GraphDateComparator order.
		Collections.sort(posts, GraphDateComparator.REVERSED);
		return posts;
	}

	@Override
	public final List listThreadedPosts(final String forumId) {
		final List posts = listUnthreadedPosts(forumId);

		// Collections.sort is stable, so posts of equal thread id keep the reverse date order from
		// listUnthreadedPosts.
		Collections.sort(posts, GraphWidthComparator.INSTANCE);
		return posts;
	}

	@Override
	@SneakyThrows
	public final void addPost(final String forumId, final GraphInfo post) {
		journal.addPost(forumId, post);
	}

	@Override
	@SneakyThrows
	public final void deletePost(final String forumId, final GraphInfo post) {
		journal.deletePost(forumId, post);
	}

	@Override
	@SneakyThrows
	public final void updatePostText(final String forumId, final GraphInfo edited, final GraphInfo stored) {
		journal.updatePostText(forumId, edited, stored);
	}

	@Override
	public final ForumScanRun getLatestScanRun()  {
		ForumScanRun run = null;
		// A new ScanRunFile is built on every call over the scan-run directory.
		final ScanRunFile scanRunFile = new ScanRunFile(directories.getScanRunDir());
		try {
			run = scanRunFile.getScanRun();
		} catch (Exception e) {
			// Any read failure, such as a missing file, is logged only at FINEST and null is
			// returned.
			LOGGER.logp(Level.FINEST, "ForumFileDatabase", "getLatestScanRun", e.getMessage());

		}

		return run;
	}

	@Override
	public final ForumScanRun getScanRun(final int scanId) {
		// The id is not used; the single scan-run file in the scan run directory is always read.
		return getLatestScanRun();
	}

	@Override
	public final void saveScanRun(final ForumScanRun run) {
		try {

			final ScanRunFile scanRunFile = new ScanRunFile(directories.getScanRunDir());
			// Write failures are logged at SEVERE and not passed to the caller.
			scanRunFile.writeScanRun(run);
		} catch (Exception e) {
			LOGGER.logp(Level.SEVERE, "ForumFileDatabase", "saveScanRun", e.getMessage());
		}
	}

	@Override
	public final List listForumsToScan(final String forumGroupId) {
		// Every forum of the group is scanned, in getForumComparator order.
		return listForumsInGroup(forumGroupId);
	}

	/**
	 * The file store keeps no market data rows of its own, so there is no date to give.
	 */
	@Override
	public final Date getLastDownloadDate(final String forumId) {
		return null;
	}

	@Override
	public final List listScanRuns(final String shown) {
		// Returns null, not an empty list, so callers must handle null.
		return null;
	}

	/**
	 * Subclasses get the same store instance that getForumGroups reads and saveSearchResult
	 * writes.
	 */
	protected final ForumGroupIdFile getSearchResultStore() {
		return searchResultStore;
	}

}// ForumFileDatabase
