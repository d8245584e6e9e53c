/*
 * A ForumDatabase whose forum groups are directories of securities, stored as id and name rows in
 * the directory forum group table. Market data is read from binary files through a converter that
 * turns a numeric forum id into a directory path. saveForumGroupIds stores only the folder names
 * not already listed, each under a fresh group id, in one committed batch. updateSecurityLists
 * walks every stored directory, reads its securities, and passes them to updateSecurityList
 * together with that directory's existing forums keyed by name. listForumGroups and findForumGroup
 * both turn rows into LabelPair values of id and name.
 */
package com.torrorix.forum.query;

import com.torrorix.breadcrumb.LabelPair;
import com.torrorix.breadcrumb.Labeled;
import com.torrorix.database.DatabaseCloseUtil;
import com.torrorix.database.FinancialForumRelationalDatabase;
import com.torrorix.database.exception.DataWriteException;
import com.torrorix.database.table.directoryForumGroup.DirectoryForumGroupQuery;
import com.torrorix.database.table.directoryForumGroup.DirectoryForumGroupResultSetAdaptor;
import com.torrorix.database.table.directoryForumGroup.DirectoryForumGroupTable;
import com.torrorix.datasource.listedsecurity.InstrumentDetails;
import com.torrorix.datasource.listedsecurity.InstrumentDetailsSource;
import com.torrorix.datasource.listedsecurity.MetaInstrumentDetailsSource;
import com.torrorix.datasource.marketdata.AdjustedDataSource;
import com.torrorix.datasource.marketdata.BinaryFileMarketDataSource;
import com.torrorix.datasource.marketdata.MarketDataSource;
import com.torrorix.forum.ForumItem;
import com.torrorix.status.SecondaryForumStatus;
import com.torrorix.marketdata.ChartStyle;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.TimeScaleType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * {@link ForumDatabase} backed by the meta relational tables, where forum groups are
 * directories of securities.
 */
public final class MetaRelationalForumDatabase extends ForumDatabase {
	
    private static final Logger logger = 
			Logger.getLogger( "com.torrorix.forum.forumDatabaseRelational" );
    
	/**
	 * Shared instance, created when the class is loaded.
	 */
	public static final MetaRelationalForumDatabase INSTANCE = new MetaRelationalForumDatabase();
	
	/**
	 * Both sources use MetaInstrumentDetailsSource.INSTANCE, so security details and the binary
	 * market data files are resolved against the same details source.
	 */
	private final InstrumentDetailsSource  securityDataSource = MetaInstrumentDetailsSource.INSTANCE;
	private final MarketDataSource         marketDataSource = new BinaryFileMarketDataSource(MetaInstrumentDetailsSource.INSTANCE);
	
	//
	//																Utility
	//
	@Override
	public final String getName() {
		return "MetaRelational";
	}
	@Override
	public final String getDatabaseName() {
		return "MetaRelationalDatabase";
	}
	
	//																Utility
	//
	
	@Override
	public final MarketDataSource getMarketDataSource() {
		return marketDataSource;
	}
	/**
	 * The TimeScaleType reaches the data only through AdjustedDataSource. The lookup itself is
	 * given a new default ChartStyle, and the forum id is converted to its directory form by this
	 * database.
	 */
	@Override
	public final MarketDataSeries getMarketData(String forumId, TimeScaleType style) {
		//
		//		The converter translates the numeric forum id to its directory form.
		//
		NumericToDirectoryForumIdConverter history = new NumericToDirectoryForumIdConverter(
			new AdjustedDataSource(marketDataSource, style),
			this
		);
		return history.getMarketData(forumId, new ChartStyle());
	}

	/**
	 * Any failure, including the DataWriteException from insertForumIds, is logged at SEVERE and
	 * not rethrown. Callers therefore get no sign of whether the folders were saved.
	 */
	public final void saveForumGroupIds(List forumIds) {
		try {
			// A folder found again by a later search is stored already, and its name is unique.
			List newIds = new ArrayList(forumIds);
			// Names are dropped with List.remove, which removes only the first equal entry, so a
			// name repeated in forumIds keeps its later copies. E.g. forumIds [a, b, a] with "a"
			// already stored gives [b, a].
			for (Iterator i = listForumGroups().iterator(); i.hasNext(); ) {
				newIds.remove(((Labeled)i.next()).getName());
			}
			// The batch still runs when every name is already stored; in that case it adds no
			// rows.
			insertForumIds(newIds);
		} catch (Exception searchFailed) {
			logger.logp(Level.SEVERE, "MetaForumRelationalDatabase", "saveForumGroupIdFolderSearchResult", 
				"Failed to save search result: " + searchFailed.getMessage() );
		}
	}
	/**
	 * Runs the insert as one transaction with autocommit off and returns the update counts from
	 * executeBatch. Both failure paths log the error and throw DataWriteException. The finally
	 * block closes the statement and the connection on every path.
	 */
	private int[] insertForumIds(List forumIds) {
		Connection connection = null;
		PreparedStatement statement = null;
		// Two placeholders in the table's column order: the new group id, then the directory name.
		String statementSql = "INSERT INTO " + DirectoryForumGroupTable.getTableName() + " VALUES (?, ?)";
		try {
			connection = FinancialForumRelationalDatabase.instance.getConnection();
			// Autocommit is turned off so that the whole batch is committed together by the commit
			// below.
			connection.setAutoCommit(false);
			statement = connection.prepareStatement(statementSql);
			bindForumIds(forumIds, statement);
			int[] result = statement.executeBatch();
			connection.commit();
			return result;
		} catch (SQLException exception) {
			logger.logp(Level.SEVERE, "MetaForumRelationalDatabase", "saveForums", 
				"Insert failed, SQLState=" + exception.getSQLState() + ", " + 
				"VendorError=" + exception.getErrorCode() + ", " + 
				"SQLException=" + exception.getMessage() + ", " + 
				"Query=" + statementSql);
			// Rows already inserted would otherwise keep their locks on the open connection.
			DatabaseCloseUtil.txnRollback(connection);
			// The SQLException is not chained into the thrown exception. Its state, code and
			// message survive only in the log line above.
			throw new DataWriteException();
		} catch (Exception exception) {
			// Covers failures other than SQLException, such as a ClassCastException from a
			// non-String element in bindForumIds.
			logger.logp(Level.SEVERE, "MetaForumRelationalDatabase", "saveForums", 
				"Insert failed, " + exception.getMessage() );
			throw new DataWriteException();
		} finally {
			// null is passed for the result set because this insert opens none.
			DatabaseCloseUtil.instance.closeAll(null, statement, connection);
		}
	}
	
	/**
	 * One group id is drawn from nextForumGroupId for each name as it is bound, before the batch
	 * runs.
	 */
	private static void bindForumIds(List forumIds, PreparedStatement statement) throws SQLException {
		for (Iterator iListPairs = forumIds.iterator(); iListPairs.hasNext(); ) {
			String forumGroup = (String)iListPairs.next();
			statement.setInt(1, FinancialForumRelationalDatabase.instance.nextForumGroupId());
			statement.setString(2, forumGroup);
			statement.addBatch();
		}
	}		

	/**
	 * Rows come back in the order given by the select-all-ordered-by-name SQL. Each row becomes a
	 * LabelPair of group id and name.
	 */
	@Override
	public final List listForumGroups() {
		List rows = runQuery( 
			DirectoryForumGroupQuery.selectAllOrderByName(), 
			new DirectoryForumGroupResultSetAdaptor() );
		return toForumInfos(rows);
	}
	/**
	 * Each element is cast to DirectoryForumGroupResultSetAdaptor. The result holds one LabelPair
	 * per row in the same order, and an empty input gives an empty list.
	 */
	private static List toForumInfos(List rows) {
		List forumInfos = new ArrayList();
		for (Iterator i = rows.iterator(); i.hasNext();) {
			DirectoryForumGroupResultSetAdaptor row = (DirectoryForumGroupResultSetAdaptor)i.next();
			forumInfos.add( new LabelPair(
				row.getForumGroupId(), 
				row.getName()
			) );
		}
		return forumInfos;
	}
	/**
	 * Labels and groups are the same LabelPair list here.
	 */
	@Override
	public final List listForumGroupLabels() {
		return listForumGroups();
	}

	/**
	 * Reads the securities of the saved folders on startup, as the files may have changed.
	 */
	public final void initialise() {
		updateSecurityLists();
	}

	/**
	 * Refreshes the forum list of each forum group from the securities of its directory.
	 */
	public final void updateSecurityLists() {
		// Directories are processed one at a time. An error while updating one directory is
		// logged, and the loop moves on to the next.
		List directories = listForumGroups();
		for (Iterator i = directories.iterator(); i.hasNext(); ) {
			Labeled directory = (Labeled)i.next(); // uses name as symbol
			
			SecondaryForumStatus.instance.setStatusMessage( 
				"Updating securitry list for: " + directory.getName() );
			
			//																								Retrieve
			Map newSecurities = new TreeMap();
			// The directory name is the key passed to the details source. The TreeMap keeps
			// securities sorted by symbol, and a symbol that appears twice keeps the name from its
			// last row.
			for (Iterator iRows = securityDataSource.getDetailsList(directory.getName()).iterator(); iRows.hasNext(); ) {
				InstrumentDetails row = (InstrumentDetails)iRows.next();
				newSecurities.put(row.getSymbol(), row.getName());
            }
				
			//																								Existing forums by name
			try {
                // Existing forums are keyed by name. If two forums share a name, the later one in
                // the list replaces the earlier.
                Map existingForums = new HashMap();
                for (Iterator iExisting = listForums(directory.getId()).iterator(); iExisting.hasNext(); ) {
                    ForumItem forums = (ForumItem)iExisting.next();
                    existingForums.put(forums.getName(), forums);
                }
				//																								Update forum list
    			updateSecurityList(
    				directory.getId(), 
    				newSecurities, 
    				SecondaryForumStatus.instance, 
    				existingForums
    			);
                    				
			} catch (Exception occurence) {
				// The status bar shows only the directory name, while the log line also carries
				// the exception message.
				String status = "Error updating securitry list for: " + directory.getName();
				SecondaryForumStatus.instance.setStatusMessage( status );
				status += ", error: " + occurence.getMessage();
				logger.logp(Level.SEVERE, "MetaForumRelationalDatabase", "updateForums", status);
				
			} finally {
				// Runs after the details of a directory were read, whether or not the update then
				// succeeds. An exception from getDetailsList lies outside this try, so it leaves
				// the method without reaching this line.
				securityDataSource.clearCache();
			}
		}
	}

	/**
	 * Finds the forum group of a forum.
	 * @param forumId
	 * @return the first forum group found, or null if there is none
	 */
	public final Labeled findForumGroup(String forumId) {
		// The rows are converted with toForumInfos, so ForumGroupByForumIdQuery must return
		// DirectoryForumGroupResultSetAdaptor rows, or the cast fails.
		List info = new ForumGroupByForumIdQuery(forumId).runQuery();
		List infos = toForumInfos(info);
		// When a forum belongs to several groups, the first row in query order is returned.
		return infos.isEmpty() ? null : (Labeled)infos.get(0);
	}

}
