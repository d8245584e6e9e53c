/*
 * Serves forum data from relational tables reached through
 * FinancialForumRelationalDatabase.instance. Reads run through ParameterQuery or dedicated query
 * classes, and their rows become ForumItem objects in toForumItems or GraphInfo objects in
 * toGraphInfos; writes run through update and batch statements. Subclasses supply the database
 * name, the market data and the forum group lists, and several interface methods simply forward to
 * these abstract methods. Scan runs are built as ForumScanRun objects whose criteria and passing
 * forums are loaded only when first asked for.
 */
package com.torrorix.forum.query;

import com.torrorix.d.database.BaseForumDataSource;
import com.torrorix.database.FinancialForumRelationalDatabase;
import com.torrorix.database.ResultSetAdaptor;
import com.torrorix.database.forum.ForumQuery;
import com.torrorix.database.forum.ForumResultSetAdaptor;
import com.torrorix.database.forumpost.ForumPostQuery;
import com.torrorix.database.forumpost.ForumPostResultSetAdaptor;
import com.torrorix.database.resultset.FirstValues;
import com.torrorix.database.resultset.IntResultSetAdaptor;
import com.torrorix.database.scanrun.ScanRunParameterResultSetAdaptor;
import com.torrorix.database.scanrun.ScanRunQuery;
import com.torrorix.database.scanrun.ScanRunResultSetAdaptor;
import com.torrorix.datasource.marketdata.DatabaseMarketDataSource;
import com.torrorix.datasource.marketdata.MarketDataSource;
import com.torrorix.datasource.marketdata.MarketDataWriter;
import com.torrorix.forum.ForumGroup;
import com.torrorix.forum.ForumItem;
import com.torrorix.forum.model.GraphInfo;
import com.torrorix.forum.model.GraphParams;
import com.torrorix.forum.scan.model.ForumScanRun;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.TimeScaleType;
import com.torrorix.status.ForumStatus;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Forum data source over the relational tables: forums, their groups, notes (forum posts) and scan
 * runs. Subclasses say what the forum groups are and where the market data comes from.
 */
public abstract class ForumDatabase extends BaseForumDataSource implements ForumProvider {

	/**
	 * Also returned as the description.
	 */
	public abstract String getDatabaseName();

	public abstract MarketDataSeries getMarketData(String forumId, TimeScaleType style);

	public abstract List listForumGroups();

	public abstract List listForumGroupLabels();

	/**
	 * The symbol table of a forum group.
	 */
	public List searchForums(String forumGroupId) {
		// Overridable; listForumsInGroup and listForumsToScan both go through it, so an override
		// changes both.
		return listForums(forumGroupId);
	}

	/**
	 * Default fetcher returned by createFetcher.
	 */
	public MarketDataSource getMarketDataSource() {
		return new DatabaseMarketDataSource();
	}

	@Override
	public final Connection getConnection() throws SQLException {
		// Post rows reach the database through this method via ForumProvider.
		return FinancialForumRelationalDatabase.instance.getConnection();
	}

	public final List runQuery(String sql, ResultSetAdaptor adaptor) {
		return FinancialForumRelationalDatabase.instance.runQuery(sql, adaptor);
	}

	/**
	 * Each row must be a ForumResultSetAdaptor; the row order is kept.
	 */
	public final List toForumItems(List rows) {
		List forums = new ArrayList();
		for (Iterator i = rows.iterator(); i.hasNext(); ) {
			forums.add(new ForumItem((ForumResultSetAdaptor)i.next(), this));
		}
		return forums;
	}

	/**
	 * Parameters are bound as ParameterQuery does: an Integer as INT, anything else as a string.
	 */
	private List queryForums(String sql, Object... parameters) {
		return toForumItems(new ParameterQuery(new ForumResultSetAdaptor(), sql, parameters).runQuery());
	}

	public final List listForums(String forumGroupId) {
		// A non-numeric id throws NumberFormatException before any query runs.
		return queryForums(ForumQuery.getForumsForForumGroupIdPrepared(), Integer.valueOf(forumGroupId));
	}

	public final ForumItem getForum(String forumId) {
		return findFirst(forumId);
	}

	public static void saveIds(String forumGroupId, List forumIds) {
		new InsertForumIdsStatement(forumGroupId, forumIds).runBatch();
	}

	/**
	 * Makes the forums of a group those of the given symbols: a symbol with no forum yet gets a new
	 * one, forums of symbols no longer listed leave the group.
	 * @param securities symbol to name
	 * @param existingForums forum name (symbol) to ForumItem, of the forums that may be reused
	 */
	public final void updateSecurityList(String forumGroupId, Map securities, ForumStatus status, Map existingForums) {
		// Example: the group holds A (id 1) and B (id 2), securities are {A, C} and existingForums
		// is empty; A is kept, C gets a new forum and is linked, and B is unlinked, giving "added
		// 1, removed 1".
		status.setStatusMessage("Updating security list for: " + forumGroupId);
		// Symbol to forum id for the forums now in the group; whatever is left after the loop
		// leaves the group.
		Map current = new HashMap();
		for (Iterator i = listForums(forumGroupId).iterator(); i.hasNext(); ) {
			ForumItem forum = (ForumItem)i.next();
			current.put(forum.getName(), forum.getForumId());
		}
		List newForums = new ArrayList();
		List added = new ArrayList();
		for (Iterator i = securities.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry security = (Map.Entry)i.next();
			// The removal both tests membership and marks the symbol as kept.
			if (current.remove(security.getKey()) == null) {
				ForumItem forum = (ForumItem)existingForums.get(security.getKey());
				if (forum == null) {
					// The new forum takes the next id from the database, with the symbol as its
					// name and the mapped value as its title.
					forum = new ForumItem(String.valueOf(FinancialForumRelationalDatabase.instance.nextForumId()), (String)security.getKey(), (String)security.getValue());
					newForums.add(forum);
				}
				added.add(forum.getForumId());
			}
		}
		// New forum rows are inserted before the group links, so the links refer to rows already
		// written.
		if (!newForums.isEmpty()) {
			new InsertForumsBatch(newForums).runBatch();
		}
		if (!added.isEmpty()) {
			saveIds(forumGroupId, added);
		}
		if (!current.isEmpty()) {
			// The forum ids still left in current are unlinked from the group.
			new DeleteForumIdsStatement(forumGroupId, new ArrayList(current.values())).runBatch();
		}
		status.setStatusMessage("Updated security list for: " + forumGroupId + ", added " + added.size() + ", removed " + current.size());
	}

	//
	//																		ForumDataSource
	//
	@Override
	public String getDescription() {
		return getDatabaseName();
	}

	@Override
	public final MarketDataSeries getAdjustedMarketData(String forumId, TimeScaleType timeScale) {
		return getMarketData(forumId, timeScale);
	}

	@Override
	public final MarketDataSource createFetcher() {
		return getMarketDataSource();
	}

	@Override
	public final MarketDataWriter createStore() {
		return new MarketDataWriter();
	}

	@Override
	public final Date getLastDownloadDate(String forumId) {
		return FirstValues.firstDate(new LastDownloadDateQuery(forumId).runQuery());
	}

	@Override
	public final List findForums(String forumId) {
		return queryForums(ForumQuery.getForumPrepared(), Integer.valueOf(forumId));
	}

	@Override
	public final List listForumsInGroup(String forumGroupId) {
		return searchForums(forumGroupId);
	}

	@Override
	public final List listFolders() {
		return listForumGroups();
	}

	/**
	 * Forums keyed by forum id.
	 */
	@Override
	public final Map indexById(List forums) {
		// When two forums share an id, the later one replaces the earlier.
		Map index = new HashMap();
		for (Iterator i = forums.iterator(); i.hasNext(); ) {
			ForumItem forum = (ForumItem)i.next();
			index.put(forum.getForumId(), forum);
		}
		return index;
	}

	@Override
	public final List listForumsWithPosts() {
		return toForumItems(runQuery(ForumQuery.forumsWithPosts(), new ForumResultSetAdaptor()));
	}

	@Override
	public final List listForumsWithPosts(String forumGroupId) {
		return queryForums(ForumQuery.getForumsWithPostsForExchangeForumGroupIdPrepared(), Integer.valueOf(forumGroupId));
	}

	@Override
	public final boolean hasThread(String forumId, int threadId) {
		// True when the thread statement counts at least one row.
		return FirstValues.firstCount(new ForumThreadStatement(forumId, threadId).runQuery()) > 0;
	}

	@Override
	public final ForumGroup getThread(String forumId, int threadId) {
		// Posts are selected by thread id alone; forumId only labels the ForumGroup, whose count
		// is the number of posts found.
		List posts = toGraphInfos(new ThreadIdStatement(this, threadId).runQuery());
		return new ForumGroup(forumId, posts.size(), posts);
	}

	@Override
	public final GraphInfo getFirstPost(String forumId, int threadId) {
		// threadId is bound twice, once for each of two placeholders in the statement.
		return firstPost(ForumPostQuery.getFirstThreadPostForThreadIdPrepared(), threadId, threadId);
	}

	@Override
	public final GraphInfo getPost(String forumId, int threadId, int postId) {
		// Only postId is bound; forumId and threadId play no part in the query.
		return firstPost(ForumPostQuery.getPostForPostIdPrepared(), postId);
	}

	private GraphInfo firstPost(String sql, Object... parameters) {
		List posts = toGraphInfos(new ParameterQuery(new ForumPostResultSetAdaptor(this), sql, parameters).runQuery());
		// Null when no row matches; when there are several, only the first is returned.
		return posts.isEmpty() ? null : (GraphInfo)posts.get(0);
	}

	private static List toGraphInfos(List rows) {
		List posts = new ArrayList();
		for (Iterator i = rows.iterator(); i.hasNext(); ) {
			posts.add(new GraphInfo((GraphParams)i.next()));
		}
		return posts;
	}

	@Override
	public final List listUnthreadedPosts(String forumId) {
		return toGraphInfos(new UnthreadedPostsQuery(this, forumId).runQuery());
	}

	@Override
	public final List listThreadedPosts(String forumId) {
		return toGraphInfos(new ThreadedPostsQuery(this, forumId).runQuery());
	}

	@Override
	public final void addPost(String forumId, GraphInfo post) {
		new InsertPostUpdater(forumId, post).runUpdate();
	}

	@Override
	public final void deletePost(String forumId, GraphInfo post) {
		// The post is identified by forum id, thread id and post id.
		new ForumThreadPostStatement(forumId, post.getThreadId(), post.getPostId(), ForumPostQuery.deletePostPrepared()).runUpdate();
	}

	/**
	 * Gives the stored post the title and text of the edited one, as the file store does.
	 */
	@Override
	public final void updatePostText(String forumId, GraphInfo edited, GraphInfo stored) {
		// The row keys come from the stored post and the new content from the edited one.
		new UpdatePostTextStatement(forumId, stored.getThreadId(), stored.getPostId(), edited).runUpdate();
	}

	@Override
	public final List listCategories() {
		return listForumGroupLabels();
	}

	/**
	 * The latest shown scan run, or null when there is none.
	 */
	@Override
	public final ForumScanRun getLatestScanRun() {
		Integer scanId = FirstValues.firstInteger(runQuery(ScanRunQuery.selectLatestShownScanId(), new IntResultSetAdaptor()));
		return scanId == null ? null : getScanRun(scanId);
	}

	@Override
	public final ForumScanRun getScanRun(int scanId) {
		List runs = new ScanRunByIdQuery(scanId).runQuery();
		// Null when no row has this id.
		return runs.isEmpty() ? null : toScanRun((ScanRunResultSetAdaptor)runs.get(0));
	}

	/**
	 * The run of a scan_run row; its criteria and the forums that passed are read when first asked for.
	 */
	private ForumScanRun toScanRun(ScanRunResultSetAdaptor row) {
		// The id is copied into a local int, so the lambdas capture that value rather than the
		// row.
		int scanId = row.getScanId();
		return new ForumScanRun(() -> {
			// Name to value map of the run's criteria; a repeated name keeps its last value.
			Map settings = new HashMap();
			for (Iterator i = new ScanRunParametersQuery(scanId).runQuery().iterator(); i.hasNext(); ) {
				ScanRunParameterResultSetAdaptor parameter = (ScanRunParameterResultSetAdaptor)i.next();
				settings.put(parameter.getName(), parameter.getValue());
			}
			return settings;
		}, scanId, row.getStartTime(), row.getEndTime(), row.getScanned(), row.getPassed(),
			() -> queryForums(ScanRunQuery.selectOutputForums(), Integer.valueOf(scanId)));
	}

	@Override
	public final void saveScanRun(ForumScanRun run) {
		// The batch also sets the generated id on the run.
		new ScanRunInsertBatch(run).runBatch();
	}

	@Override
	public final List listForumsToScan(String forumGroupId) {
		return searchForums(forumGroupId);
	}

	/**
	 * The scan runs whose shown flag is the given one ('Y' shown, 'N' scrapped), newest first.
	 */
	@Override
	public final List listScanRuns(String shown) {
		List runs = new ArrayList();
		for (Iterator i = new ScanRunsByShownQuery(shown).runQuery().iterator(); i.hasNext(); ) {
			runs.add(toScanRun((ScanRunResultSetAdaptor)i.next()));
		}
		return runs;
	}

	/**
	 * Sets the shown flag of a scan run from the history page's mode: "scrap" hides the run, any
	 * other mode ("un - scrap") shows it again.
	 */
	@Override
	public final void setScanMode(String scanId, String mode) {
		// "scrap" stores N and any other mode stores Y; a null mode throws NullPointerException.
		new ScanShownStatement(scanId, mode.equals("scrap") ? "N" : "Y").runUpdate();
	}
}
