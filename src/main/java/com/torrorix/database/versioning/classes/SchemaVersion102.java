/*
 * Seeds the tables created by version 101 with reference rows, then records version "102";
 * getNextVersion returns null, so this is the last step of the chain. bind queues every row on
 * four lazily prepared insert statements, one each for forums, exchanges, forum-to-group links and
 * sequence counters, and ends with the inherited version-row bind. executeBatch runs the four
 * batches in that order before the base batch, and closeResources closes and clears the four
 * statements. All four statements are prepared on the connection returned by getConnection.
 */
package com.torrorix.database.versioning.classes;

import com.torrorix.database.DatabaseCloseUtil;
import com.torrorix.database.table.exchange.ExchangeQuery;
import com.torrorix.database.table.exchange.ExchangeTable;
import com.torrorix.database.forum.ForumQuery;
import com.torrorix.database.forum.ForumTable;
import com.torrorix.database.forumgroup.ForumGroupQuery;
import com.torrorix.database.forumgroup.ForumGroupTable;
import com.torrorix.database.sequencenumber.SequenceNumberQuery;
import com.torrorix.database.sequencenumber.SequenceNumberTable;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SchemaVersion102 extends SchemaVersioning
{
	/**
	 * Uses the same logger name as SchemaVersioning, so messages from both classes go to one
	 * logger.
	 */
	private static final Logger logger = Logger.getLogger("com.torrorix.database.versioning.classes");

	/**
	 * Each is created on first use by its matching getter and reset to null by closeResources, so
	 * code should reach them through the getters, which guarantee a prepared statement before
	 * parameters are set.
	 */
	private PreparedStatement forumStatement;
	private PreparedStatement exchangeStatement;
	private PreparedStatement exchangeForumGroupStatement;
	private PreparedStatement sequenceStatement;

	@Override
	public final String getVersionId()
	{
		return "102";
	}

	@Override
	public final SchemaMigration getNextVersion()
	{
		return null;
	}

	@Override
	protected final void bind() throws SQLException
	{
		// Forum rows are (id, symbol, name) with fixed ids, all below 1001, the starting value the
		// sequence rows receive at the end of bind. Each id inserted here is referenced by exactly
		// one link below; for example, forum 12 (^GDAXI) is linked to group 23.
		addInsertForumStatement(1, "^DJI", "DOW JONES INDUSTR");
		addInsertForumStatement(2, "^DJT", "DOW JONES TRANSPO");
		addInsertForumStatement(3, "^GSPC", "S&P 500 INDEX");
		addInsertForumStatement(4, "^MERV", "MERVAL BUENOS AIR");
		addInsertForumStatement(5, "^ATX", "ATX");
		addInsertForumStatement(6, "^AORD", "ALL ORDINARIES");
		addInsertForumStatement(7, "^BVSP", " IBOVESPA -");
		addInsertForumStatement(8, "^GSPTSE", "S&P/TSX Composite");
		addInsertForumStatement(9, "^SPTSECP", "S&P/TSX 60 Capped");
		addInsertForumStatement(10, "^SSEC", "SSE Composite Ind");
		addInsertForumStatement(11, "^FCHI", "CAC 40");
		addInsertForumStatement(12, "^GDAXI", "DAX");
		addInsertForumStatement(13, "^HSI", "HANG SENG INDEX");
		addInsertForumStatement(14, "^JKSE", "Composite Index");
		addInsertForumStatement(15, "^TA100", "TEL AVIV TA-100 I");
		addInsertForumStatement(16, "^MIBTEL", "MIBTEL");
		// Ids jump from 16 to 19, and the links below skip the same two ids, so no link refers to
		// a forum that was not inserted.
		addInsertForumStatement(19, "^KS11", "KOSPI Composite I");
		addInsertForumStatement(20, "^KLSE", "Composite Index");
		addInsertForumStatement(21, "^MXX", "IPC");
		addInsertForumStatement(22, "^AEX", "AEX");
		addInsertForumStatement(23, "^NZ50", "NZX 50 INDEX GROS");
		addInsertForumStatement(24, "^OSEAX", "OSLO EXCH ALL SHA");
		addInsertForumStatement(25, "^STI", "STRAITS TIMES IND");
		addInsertForumStatement(26, "^SMSI", "IGBM");
		addInsertForumStatement(27, "^FTSE", "FTSE 100");
		// Exchange rows are code, name, suffix, country, delay as text, forumGroupId, source and a
		// final prefix argument that is null in every call. Several exchanges can share one group:
		// AMEX, NASDAQ and NYSE all use group 1. Some groups, such as 9 (CVE) and 15 (BER), get no
		// link below.
		addInsertExchangeStatement("AMEX", "American Stock Exchange", "US", "United States", "20", 1, "yahoo", null);
		addInsertExchangeStatement("NASDAQ", "NASDAQ Stock Exchange", "US", "United States", "15", 1, "yahoo", null);
		addInsertExchangeStatement("NYSE", "New York Stock Exchange", "US", "United States", "20", 1, "yahoo", null);
		addInsertExchangeStatement("OBB", "OTC Bulletin Board Market", "OB", "United States", "20", 2, "yahoo", null);
		addInsertExchangeStatement("BUE", "Buenos Aires Stock Exchange", "BA", "Argentina", "30", 4, "yahoo", null);
		addInsertExchangeStatement("VIE", "Vienna Stock Exchange", "VI", "Austria", "15", 5, "yahoo", null);
		addInsertExchangeStatement("ASX", "Australian Stock Exchange", "AX", "Australia", "20", 6, "yahoo", null);
		addInsertExchangeStatement("SAO", "Sao Paolo Stock Exchange", "SA", "Brazil", "", 7, "yahoo", null);
		addInsertExchangeStatement("TOR", "Toronto Stock Exchange", "TO", "Canada", "15", 8, "yahoo", null);
		addInsertExchangeStatement("CVE", "TSX Venture Exchange", "V", "Canada", "15", 9, "yahoo", null);
		addInsertExchangeStatement("SHH", "Shanghai Stock Exchange", "SS", "China", "30", 11, "yahoo", null);
		addInsertExchangeStatement("SHZ", "Shenzhen Stock Exchange", "SZ", "China", "30", 12, "yahoo", null);
		addInsertExchangeStatement("CPH", "Copenhagen Stock Exchange", "CO", "Denmark", "15", 13, "yahoo", null);
		addInsertExchangeStatement("PAR", "Paris Stock Exchange", "PA", "France", "15", 14, "yahoo", null);
		addInsertExchangeStatement("BER", "Berlin Stock Exchange", "BE", "Germany", "15", 15, "yahoo", null);
		addInsertExchangeStatement("DUS", "Dusseldorf Stock Exchange", "DU", "Germany", "15", 17, "yahoo", null);
		addInsertExchangeStatement("FRA", "Frankfurt Stock Exchange", "F", "Germany", "F", 18, "yahoo", null);
		addInsertExchangeStatement("HAM", "Hamburg Stock Exchange", "HM", "Germany", "", 19, "yahoo", null);
		addInsertExchangeStatement("HAN", "Hanover Stock Exchange", "HA", "Germany", "15", 20, "yahoo", null);
		addInsertExchangeStatement("MUN", "Munich Stock Exchange", "MU", "Germany", "15", 21, "yahoo", null);
		addInsertExchangeStatement("STU", "Stuttgart Stock Exchange", "SG", "Germany", "15", 22, "yahoo", null);
		addInsertExchangeStatement("GER", "XETRA Stock Exchange", "DE", "Germany", "15", 23, "yahoo", null);
		addInsertExchangeStatement("HKG", "Hong Kong Stock Exchange", "HK", "Hong Kong", "60", 24, "yahoo", null);
		addInsertExchangeStatement("BSE", "Bombay Stock Exchange", "BO", "India", "15", 25, "yahoo", null);
		addInsertExchangeStatement("NSI", "National Stock Exchange of India", "NS", "India", "15", 27, "yahoo", null);
		addInsertExchangeStatement("JKT", "Jakarta Stock Exchange", "JK", "Indonesia", "10", 28, "yahoo", null);
		addInsertExchangeStatement("TLV", "Tel Aviv Stock Exchange", "TA", "Israel", "20", 29, "yahoo", null);
		addInsertExchangeStatement("MIL", "Milan Stock Exchange", "MI", "Italy", "15", 30, "yahoo", null);
		addInsertExchangeStatement("KSC", "Korea Stock Exchange", "KS", "Korea", "20", 31, "yahoo", null);
		addInsertExchangeStatement("KLS", "Kuala Lumpur Stock Exchange", "KL", "Malaysia", "0", 33, "yahoo", null);
		addInsertExchangeStatement("MEX", "Mexico Stock Exchange", "MX", "Mexico", "20", 34, "yahoo", null);
		addInsertExchangeStatement("AEX", "Amsterdam Stock Exchange", "AS", "Netherlands", "15", 35, "yahoo", null);
		addInsertExchangeStatement("NZE", "New Zealand Stock Exchange", "NZ", "New Zealand", "20", 36, "yahoo", null);
		addInsertExchangeStatement("OSL", "Oslo Stock Exchange", "OL", "Norway", "15", 37, "yahoo", null);
		addInsertExchangeStatement("SES", "Singapore Stock Exchange", "SI", "Singapore", "0", 38, "yahoo", null);
		addInsertExchangeStatement("BAR", "Barcelona Stock Exchange", "BC", "Spain", "15", 39, "yahoo", null);
		addInsertExchangeStatement("MCE", "Madrid SE C.A.T.S.", "MC", "Spain", "15", 42, "yahoo", null);
		addInsertExchangeStatement("MAD", "Madrid Stock Exchange", "MA", "Spain", "15", 43, "yahoo", null);
		addInsertExchangeStatement("STO", "Stockholm Stock Exchange", "ST", "Sweden", "15", 44, "yahoo", null);
		addInsertExchangeStatement("SWX", "Swiss Exchange", "SW", "Switzerland", "15", 45, "yahoo", null);
		addInsertExchangeStatement("TWO", "Taiwan OTC Exchange", "TWO", "Taiwan", "20", 46, "yahoo", null);
		addInsertExchangeStatement("TAI", "Taiwan Stock Exchange", "TW", "Taiwan", "20", 47, "yahoo", null);
		addInsertExchangeStatement("LSE", "London Stock Exchange", "L", "United Kingdom", "15", 49, "yahoo", null);
		// Link rows are (forumGroupId, forumId) and connect the group ids used by the exchanges
		// above to the forum ids inserted first. Group 8 (TOR) gets two forums, 8 (^GSPTSE) and 9
		// (^SPTSECP), and group 1 gets three.
		addInsertExchangeForumGroupStatement(1, 1);
		addInsertExchangeForumGroupStatement(1, 2);
		addInsertExchangeForumGroupStatement(1, 3);
		addInsertExchangeForumGroupStatement(4, 4);
		addInsertExchangeForumGroupStatement(5, 5);
		addInsertExchangeForumGroupStatement(6, 6);
		addInsertExchangeForumGroupStatement(7, 7);
		addInsertExchangeForumGroupStatement(8, 8);
		addInsertExchangeForumGroupStatement(8, 9);
		addInsertExchangeForumGroupStatement(11, 10);
		addInsertExchangeForumGroupStatement(14, 11);
		addInsertExchangeForumGroupStatement(23, 12);
		addInsertExchangeForumGroupStatement(24, 13);
		addInsertExchangeForumGroupStatement(28, 14);
		addInsertExchangeForumGroupStatement(29, 15);
		addInsertExchangeForumGroupStatement(30, 16);
		addInsertExchangeForumGroupStatement(31, 19);
		addInsertExchangeForumGroupStatement(33, 20);
		addInsertExchangeForumGroupStatement(34, 21);
		addInsertExchangeForumGroupStatement(35, 22);
		addInsertExchangeForumGroupStatement(36, 23);
		addInsertExchangeForumGroupStatement(37, 24);
		addInsertExchangeForumGroupStatement(38, 25);
		addInsertExchangeForumGroupStatement(42, 26);
		addInsertExchangeForumGroupStatement(49, 27);
		// All four counters start at 1001, above the highest forum id (27) fixed earlier in this
		// method.
		addInsertSequenceNumberStatement("forumId", 1001);
		addInsertSequenceNumberStatement("threadId", 1001);
		addInsertSequenceNumberStatement("postId", 1001);
		addInsertSequenceNumberStatement("forumGroupId", 1001);
		// Called last, so the version row for "102" is queued on the base statement after all of
		// the seed rows.
		super.bind();
	}

	@Override
	protected final int[] executeBatch() throws SQLException
	{
		// Runs the four seed batches in the order they were filled, each as its own JDBC batch.
		// Their update counts are discarded, and only the counts from super.executeBatch are
		// returned.
		getForumStatement().executeBatch();
		getExchangeStatement().executeBatch();
		getExchangeForumGroupStatement().executeBatch();
		getSequenceStatement().executeBatch();
		// The version update runs only after every seed batch has returned without an
		// SQLException, because any such exception leaves this method before this line.
		return super.executeBatch();
	}

	private void addInsertForumStatement(final int forumId, final String symbol, final String name) throws SQLException
	{
		logger.logp(Level.INFO, "SchemaVersion102", "addInsertForumStatement", ForumTable.getTableName() + " insert: forumId=" + forumId + ", symbol=" + symbol + ", name=" + name);
		// Positions must follow the placeholder order of ForumQuery.insertForumPrepared. addBatch
		// adds the current values as one batch entry, and the next call overwrites each position.
		getForumStatement().setInt(1, forumId);
		getForumStatement().setString(2, symbol);
		getForumStatement().setString(3, name);
		getForumStatement().addBatch();
	}

	private void addInsertExchangeStatement(final String code, final String name, final String suffix, final String country, final String delay, final int forumGroupId, final String source, final String prefix) throws SQLException
	{
		logger.logp(Level.INFO, "SchemaVersion102", "addInsertExchangeStatement", ExchangeTable.getTableName() +  " insert: code=" + code + ", name=" + name + ", suffix=" + suffix + ", country=" + country + ", delay=" + delay + ", forumGroupId=" + forumGroupId + ", source=" + source + ", prefix=" + null);
		// Positions 1 to 8 follow the placeholder order of ExchangeQuery.insertPrepared, and
		// forumGroupId is the only integer among them.
		getExchangeStatement().setString(1, code);
		getExchangeStatement().setString(2, name);
		getExchangeStatement().setString(3, suffix);
		getExchangeStatement().setString(4, country);
		getExchangeStatement().setString(5, delay);
		getExchangeStatement().setInt(6, forumGroupId);
		getExchangeStatement().setString(7, source);
		getExchangeStatement().setString(8, null);
		getExchangeStatement().addBatch();
	}

	private void addInsertExchangeForumGroupStatement(final int forumGroupId, final int forumId) throws SQLException
	{
		logger.logp(Level.INFO, "SchemaVersion102", "addInsertExchangeForumGroupStatement", ForumGroupTable.getTableName() + " insert: forumGroupId=" + forumGroupId + ", forumId=" + forumId);
		// Position 1 is the group and position 2 is the forum, matching
		// ForumGroupQuery.insertForumIntoForumGroupIdPrepared. Swapping the arguments at a call
		// site would link the wrong rows without any error from this method.
		getExchangeForumGroupStatement().setInt(1, forumGroupId);
		getExchangeForumGroupStatement().setInt(2, forumId);
		getExchangeForumGroupStatement().addBatch();
	}

	private void addInsertSequenceNumberStatement(final String idName, final int nextValue) throws SQLException
	{
		logger.logp(Level.INFO, "SchemaVersion102", "addInsertSequenceNumberStatement", SequenceNumberTable.getTableName() + " insert: idName=" + idName + ", nextValue=1001");
		// Position 1 is the counter's name and position 2 its starting value, following
		// SequenceNumberQuery.insertSequenceNumber.
		getSequenceStatement().setString(1, idName);
		getSequenceStatement().setInt(2, 1001);
		getSequenceStatement().addBatch();
	}

	private PreparedStatement getForumStatement() throws SQLException
	{
		// Prepared on the first call after construction or after closeResources, then reused so
		// that all forum rows build up in one batch. An SQLException from prepareStatement leaves
		// the field null and propagates to bind.
		if (forumStatement == null)
			forumStatement = getConnection().prepareStatement(ForumQuery.insertForumPrepared());
		return forumStatement;
	}

	private PreparedStatement getExchangeStatement() throws SQLException
	{
		// Follows the same lazy pattern as getForumStatement, here for the exchange insert.
		if (exchangeStatement == null)
			exchangeStatement = getConnection().prepareStatement(ExchangeQuery.insertPrepared());
		return exchangeStatement;
	}

	private PreparedStatement getExchangeForumGroupStatement() throws SQLException
	{
		if (exchangeForumGroupStatement == null)
			exchangeForumGroupStatement = getConnection().prepareStatement(ForumGroupQuery.insertForumIntoForumGroupIdPrepared());
		return exchangeForumGroupStatement;
	}

	private PreparedStatement getSequenceStatement() throws SQLException
	{
		if (sequenceStatement == null)
			sequenceStatement = getConnection().prepareStatement(SequenceNumberQuery.insertSequenceNumber());
		return sequenceStatement;
	}

	@Override
	protected final void closeResources()
	{
		// A statement that was never prepared is still null here and is passed as is.
		DatabaseCloseUtil.instance.closeAll(null, forumStatement, null);
		DatabaseCloseUtil.instance.closeAll(null, exchangeStatement, null);
		DatabaseCloseUtil.instance.closeAll(null, exchangeForumGroupStatement, null);
		DatabaseCloseUtil.instance.closeAll(null, sequenceStatement, null);
		// Clearing the fields makes the getters prepare fresh statements if bind runs again on
		// this instance, instead of reusing closed ones.
		forumStatement = null;
		exchangeStatement = null;
		exchangeForumGroupStatement = null;
		sequenceStatement = null;
		// The base class is called last, after all four of this class's statements have been
		// handled.
		super.closeResources();
	}
}
