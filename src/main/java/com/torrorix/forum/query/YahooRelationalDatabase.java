/*
 * A ForumDatabase over exchange, forum and index tables. Readers run a query, then turn the
 * adaptor rows into DataRow, ForumItem, Breadcrumb or DownloadRecord values. Writers wrap single
 * ids in one-item lists for the batch statements, or run a one-row update. searchForums combines a
 * group with the groups of its enabled download records and merges their forums by name through
 * distinctForums.
 */
package com.torrorix.forum.query;

import com.torrorix.breadcrumb.Breadcrumb;
import com.torrorix.database.forum.ForumQuery;
import com.torrorix.database.forum.ForumResultSetAdaptor;
import com.torrorix.database.table.exchange.ExchangeQuery;
import com.torrorix.database.table.exchange.ExchangeResultSetAdaptor;
import com.torrorix.database.forumgroup.ForumGroupResultSetAdaptor;
import com.torrorix.database.index.IndexInsertStatement;
import com.torrorix.database.index.IndexResultSetAdaptor;
import com.torrorix.datasource.marketdata.AdjustedDataSource;
import com.torrorix.datasource.marketdata.ResolvingMarketDataSource;
import com.torrorix.datasource.yahoo.DataRow;
import com.torrorix.datasource.yahoo.DownloadRecord;
import com.torrorix.forum.ForumItem;
import com.torrorix.marketdata.ChartStyle;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.TimeScaleType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class YahooRelationalDatabase extends ForumDatabase {
	
	public static final YahooRelationalDatabase INSTANCE = new YahooRelationalDatabase();
	
	@Override
	public final String getName() {
		return "YahooRelational";
	}
	@Override
	public final String getDatabaseName() {
		return "YahooRelationalDatabase";
	}
	
	//				
	//																											Market Data
	//				
	@Override
	public final MarketDataSeries getMarketData(String forumId, TimeScaleType style) {
		// Market data passes first through an adjustment for the time scale and then through a
		// resolving source. A new default ChartStyle is used for the lookup.
		AdjustedDataSource adjustedHistory = new AdjustedDataSource(getMarketDataSource(), style);
		ResolvingMarketDataSource streamResolver = new ResolvingMarketDataSource(adjustedHistory);
		return streamResolver.getMarketData(forumId, new ChartStyle());
	}


	///////////////////////////////////////////////////////////////////////////////////////////////

	public final List listAllExchanges() {
		// Each exchange row becomes a DataRow through toExchanges.
		List rows = this.runQuery( ExchangeQuery.selectAllSql(), new ExchangeResultSetAdaptor() );
		return toExchanges(rows);
	}
	/**
	 * Every forum, as ForumItems.
	 */
	public final List listAllForumItems() {
		return toForumItems(runQuery(ForumQuery.getTableSelect(), new ForumResultSetAdaptor()));
	}
	public final List findForumItems(String symbol) {
		// The symbol fills the single parameter of the symbol select, and the matching rows become
		// ForumItems.
		return toForumItems(new ParameterQuery(new ForumResultSetAdaptor(), ForumQuery.getForumForSymbolPrepared(), symbol).runQuery());
	}
	public static void saveForumItems(List forums) {
		// All forums go into one batch through InsertForumsBatch, so a non-numeric forum id fails
		// while the batch is being bound.
		new InsertForumsBatch(forums).runBatch();
	}
	public static void updateName(String forumId, String name) {
		// The name fills the first parameter and the forum id the second. Integer.valueOf throws
		// NumberFormatException on a non-numeric id before the update is built.
		new ParameterUpdate(ForumQuery.updateNameForForumIdPrepared(), name, Integer.valueOf(forumId)).runUpdate();
	}
	/**
	 * Called once the forums of an index group are saved. The tables are read afresh on every
	 * request, so no copy of the group is held that would need clearing.
	 */
	public final void clearPosts(String forumGroupId) {
	}
	public final List listExchangesFor(String forumGroupId) {
		// Rows are cast to ExchangeResultSetAdaptor in toExchanges and returned as DataRows in
		// query order.
		List rows = new ExchangeForumGroupQuery(forumGroupId).runQuery();
		return toExchanges(rows);
	}
	private static List toExchanges(List rows) {
		List exchanges = new ArrayList();
		for (Iterator i = rows.iterator(); i.hasNext(); ) {
			ExchangeResultSetAdaptor exchangeFields = (ExchangeResultSetAdaptor)i.next();
			exchanges.add( new DataRow(exchangeFields) );
		}
		return exchanges;
	}

	@Override
	public final List listForumGroups() {
		// Group ids are collected first and wrapped in Breadcrumbs in a second pass. The result
		// keeps the query's row order, and no rows give an empty list.
		List rows = this.runQuery( ExchangeQuery.selectForumGroupIds(), new ForumGroupResultSetAdaptor() );
		
		List forumGroupIds = new ArrayList();
		for (Iterator i = rows.iterator(); i.hasNext();) {
			ForumGroupResultSetAdaptor row = (ForumGroupResultSetAdaptor)i.next();
			forumGroupIds.add(row.getForumGroupId());
		}
		List folders = new ArrayList();
		for (Iterator i = forumGroupIds.iterator(); i.hasNext();) {
			folders.add(new Breadcrumb((String)i.next()));
		}
		return folders;
	}
	

	/**
	 * After runUpdate, the group id is read back from the statement and returned as a string.
	 */
	public final String insertIndex(String exchangeForumGroupId, String forumId) {
		IndexInsertStatement insertStatement = new IndexInsertStatement(exchangeForumGroupId, forumId);
		insertStatement.runUpdate();
		return String.valueOf(insertStatement.getForumGroupId());
	}
	
	public static void markYes(String exchangeForumGroupId, String forumId) {
		// markYes and markNo differ only in the flag written for the forum in that group: "Y"
		// here, "N" below.
		ForumDownloadStatus forumMarkStatement = new ForumDownloadStatus(exchangeForumGroupId, forumId, "Y");
		forumMarkStatement.runUpdate();
	}
	public static void markNo(String exchangeForumGroupId, String forumId) {
		ForumDownloadStatus forumMarkStatement = new ForumDownloadStatus(exchangeForumGroupId, forumId, "N");
		forumMarkStatement.runUpdate();
	}
	public final DownloadRecord findDownloadRecord(String forumId) {
		List rows = new DownloadRecordQuery(forumId).runQuery();
		List records = toDownloadRecords(rows);
		// Zero rows and more than one row both give null. Only a single match returns a record.
		return records.size() == 1
			? (DownloadRecord)records.get(0)
			: null;
	}

	private static List toDownloadRecords(List rows) {
		List records = new ArrayList();
		for (Iterator i = rows.iterator(); i.hasNext(); ) {
			IndexResultSetAdaptor row = (IndexResultSetAdaptor)i.next();
			records.add( new DownloadRecord(row) );
		}
		return records;
	}
	private List queryDownloadRecords(String forumGroupId) {
		// Every index row of the group becomes a DownloadRecord, enabled or not. The filtering is
		// done by filterSelected and selectedForums.
		ForumGroupQuery query = new ForumGroupQuery(forumGroupId);
		List rows = query.runQuery();
		List records = toDownloadRecords(rows);
		return records;
	}
	
	public static boolean exists(String forumGroup) {
		// True when the index select returns at least one row for this group id, and false for
		// none.
		List rows = new IndexForumGroupQuery(forumGroup).runQuery();
		return rows.size() > 0; 
	}

	public final List findForumsPair(String forumGroupId, String symbol) {
		ForumSymbolQuery query = new ForumSymbolQuery(forumGroupId, symbol);
		List rows = query.runQuery();
		return toForumItems(rows);
	}
	
	public final void addForumId(String forumGroupId, String forumId) {
		List forumIds = new ArrayList();
		forumIds.add(forumId);
		// The single id goes through ForumDatabase.saveIds as a one-element list.
		ForumDatabase.saveIds(forumGroupId, forumIds);
	}
	
	public static void deleteForumId(String forumGroupId, String forumId) {
		List ids = new ArrayList();
		ids.add(forumId);
		// The pair is removed by a batch with one entry. Both ids are parsed when bound, so a
		// non-numeric id fails at that point.
		new DeleteForumIdsStatement(forumGroupId, ids).runBatch();
	}
	
	private List filterSelected(String forumGroupId) {
		List selected = new ArrayList();
		for (Iterator i = queryDownloadRecords(forumGroupId).iterator(); i.hasNext(); ) {
			DownloadRecord row = (DownloadRecord)i.next();
			// Only enabled records are kept. Their forum group ids become extra group ids in searchForums.
			if (row.isEnabled()) {
				selected.add(row.getForumGroupId());
			}
		}
		return selected;
	}
	/**
	 * Walks the same rows as filterSelected but keeps the whole enabled DownloadRecord instead of
	 * its group id. Disabled records are dropped.
	 */
	public final List selectedForums(String forumGroupId) {
		List selectedForums = new ArrayList();
		for (Iterator i = queryDownloadRecords(forumGroupId).iterator(); i.hasNext(); ) {
			DownloadRecord row = (DownloadRecord)i.next();
			if (row.isEnabled()) {
				selectedForums.add(row);
			}
		}
		return selectedForums;
	}
	
	public final List distinctForums(List forumGroupIds) {
		// The TreeMap is keyed by forum name. It keeps the first forum seen for each name, in the
		// order the groups are given, and returns the forums sorted by name. E.g. groups [A, B]
		// that both hold forum "X" keep A's "X".
		Map forums = new TreeMap();
		for (Iterator i = forumGroupIds.iterator(); i.hasNext(); ) {
			List infos = listForums((String)i.next());
			for (Iterator iInfo = infos.iterator(); iInfo.hasNext(); ) {
				ForumItem info = (ForumItem)iInfo.next();
				if (!forums.containsKey(info.getName())) {
					forums.put(info.getName(), info);
				}
			}
		}
		List allUniqueForums = new ArrayList();
		allUniqueForums.addAll( forums.values() );
		return allUniqueForums;
	}
	
	@Override
	public final List listForumGroupLabels() {
		return listForumGroups();
	}
	
	@Override
	public final List searchForums(String forumGroupId) {
		List forumGroupIds = new ArrayList();
		forumGroupIds.add(forumGroupId);
		// The searched group is added first, so where a name also appears in an extra group, its
		// own forum is the one kept by distinctForums.
		forumGroupIds.addAll( filterSelected(forumGroupId) );

		return distinctForums(forumGroupIds);
	}


}
