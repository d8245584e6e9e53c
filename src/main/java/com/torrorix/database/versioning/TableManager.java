/*
 * Rebuilds the database schema from scratch and fills it with starting data when run as a program.
 * After the shared database is initialised, the twelve tables handled here are dropped, then
 * recreated with their indexes, then seeded with forum, exchange, forum group, sequence number and
 * version rows. Finally the exchange list is read back and printed. Each statement goes through
 * executeStatement, which prints the SQL and swallows any failure, so one bad statement does not
 * stop the rest. The shared FinancialForumRelationalDatabase instance is shut down at the end
 * whether or not an error occurred.
 */
package com.torrorix.database.versioning;

import com.torrorix.database.DatabaseInitialiser;
import com.torrorix.database.FinancialForumRelationalDatabase;
import com.torrorix.database.table.directoryForumGroup.DirectoryForumGroupTable;
import com.torrorix.database.table.exchange.ExchangeTable;
import com.torrorix.database.forum.ForumTable;
import com.torrorix.database.forumgroup.ForumGroupTable;
import com.torrorix.database.forumpost.ForumPostTable;
import com.torrorix.database.index.IndexTable;
import com.torrorix.database.marketdata.MarketDataTable;
import com.torrorix.database.scanrun.ScanRunOutputTable;
import com.torrorix.database.scanrun.ScanRunParameterTable;
import com.torrorix.database.scanrun.ScanRunTable;
import com.torrorix.database.sequencenumber.SequenceNumberTable;
import com.torrorix.database.version.VersionTable;
import com.torrorix.datasource.yahoo.DataRow;
import com.torrorix.forum.query.YahooRelationalDatabase;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Has only static members and runs as a standalone program through main.
 */
public class TableManager {

	/**
	 * Used only for the SEVERE message when main's outer catch fires; statement errors go to
	 * standard output instead.
	 */
	private static final Logger logger = Logger.getLogger("com.torrorix.database.versioning");

	// Drops and recreates all tables, then seeds them with the initial reference data.
	public static void main(String[] args) {

		try {
			// Runs before any SQL; if it throws, no statement executes and control passes to the
			// catch and then to the shutdown in finally.
			DatabaseInitialiser.instance.initialise();

			// Drops come first so the creates below start from no tables; on a first run a drop
			// can fail because the table is missing, and executeStatement just prints that and
			// moves on.
			executeStatement(VersionTable.dropTableSql());
			// The output and parameter tables are dropped before the scan run table and created
			// after it, so the two sequences mirror each other.
			executeStatement(ScanRunOutputTable.dropSql());
			executeStatement(ScanRunParameterTable.dropSql());
			executeStatement(ScanRunTable.dropSql());
			executeStatement(ForumGroupTable.dropTableSql());
			executeStatement(ExchangeTable.dropTableSql());
			executeStatement(IndexTable.dropSql());
			executeStatement(DirectoryForumGroupTable.dropTableSql());
			executeStatement(ForumPostTable.dropTableSql());
			executeStatement(MarketDataTable.dropSql());
			executeStatement(ForumTable.dropTableSql());
			executeStatement(SequenceNumberTable.dropTableSql());

			// Creation runs roughly opposite to drop order, with each table's indexes made right
			// after it, since an index cannot be built on a table that does not exist yet.
			executeStatement(SequenceNumberTable.createTableSql());
			executeStatement(ForumTable.createTableSql());
			executeStatement(ForumTable.createIndexSql());
			executeStatement(MarketDataTable.createTableSql());
			executeStatement(ForumPostTable.createTableSql());
			executeStatement(ForumPostTable.createThreadIndexSql());
			executeStatement(ForumPostTable.createPostIndexSql());
			executeStatement(ForumGroupTable.createTableSql());
			executeStatement(ForumGroupTable.createIndexSql());
			// The exchange rows inserted below need this table to exist before them.
			executeStatement(ExchangeTable.createTableSql());
			executeStatement(IndexTable.createTableSql());
			executeStatement(DirectoryForumGroupTable.createTableSql());
			executeStatement(DirectoryForumGroupTable.createIndexSql());
			executeStatement(ScanRunTable.createTableSql());
			executeStatement(ScanRunTable.createIndexSql());
			executeStatement(ScanRunParameterTable.createTableSql());
			executeStatement(ScanRunOutputTable.createTableSql());
			
			// Created after every other table and seeded last, with the 'Database' row below.
			executeStatement(VersionTable.createTableSql());
			
	
			// Forum rows are positional VALUES lists, so they depend on ForumTable's column order;
			// the ids 1 to 6 are fixed here rather than drawn from the sequence table.
			executeStatement("INSERT INTO " + ForumTable.getTableName() + " values (1, 'A',    'AGILENT TECH INC')");
			executeStatement("INSERT INTO " + ForumTable.getTableName() + " values (2, 'B',    'BARNES GP INC')");
			executeStatement("INSERT INTO " + ForumTable.getTableName() + " values (3, 'CCE',  'COCA COLA ENTRPR')");
			executeStatement("INSERT INTO " + ForumTable.getTableName() + " values (4, '^DJI', 'DOW JONES INDUSTR')");
			executeStatement("INSERT INTO " + ForumTable.getTableName() + " values (5, '^DJT', 'DOW JONES TRANSPO')");
			executeStatement("INSERT INTO " + ForumTable.getTableName() + " values (6, '^GSPC', 'S&P 500 INDEX')");
			// Each exchange row gives eight values in column order, pasted straight into the SQL
			// text, so a new value containing an apostrophe must have it doubled. The sixth value
			// runs 1, 1, 1 and then 2 to 49, so AMEX, NASDAQ and NYSE share 1.
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('AMEX', 'American Stock Exchange', 'US', 'United States', '20', 1, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('NASDAQ', 'Nasdaq Stock Exchange', 'US', 'United States', '15', 1, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('NYSE', 'NYSE Stock Exchange', 'US', 'United States', '20', 1, 'yahoo', null)");
			// Each row's value count must match ExchangeTable's columns; an extra or missing value
			// makes that insert fail, and it is skipped because executeStatement only prints the
			// error.
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('OBB', 'OTC Bulletin Board Market', 'OB', 'United States', '20', 2, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('PinkSheets', 'Pink Sheets', 'PK', 'United States', '15', 3, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('BUE', 'Buenos Aires Stock Exchange', 'BA', 'Argentina', '30', 4, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('VIE', 'Vienna Stock Exchange', 'VA', 'Austria', '15', 5, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('ASX', 'Australian Stock Exchange', 'AX', 'Australia', '20', 6, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('SAO', 'Sao Paolo Stock Exchange', 'SA', 'Brazil', '', 7, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('TOR', 'Toronto Stock Exchange', 'TO', 'Canada', '15', 8, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('CVE', 'TSX Venture Exchange', 'V', 'Canada', '15', 9, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('SGO', 'Santiago Stock Exchange', 'SN', 'Chile', '20', 10, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('SHH', 'Shanghai Stock Exchange', 'SS', 'China', '30', 11, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('SHZ', 'Shenzhen Stock Exchange', 'SZ', 'China', '30', 12, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('CPH', 'Copenhagen Stock Exchange', 'CO', 'Denmark', '15', 13, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('PAR', 'Paris Stock Exchange', 'PA', 'France', '15', 14, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('BER', 'Berlin Stock Exchange', 'BE', 'Germany', '15', 15, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('BRE', 'Bremen Stock Exchange', 'BM', 'Germany', '15', 16, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('DUS', 'Dusseldorf Stock Exchange', 'D', 'Germany', '15', 17, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('FRA', 'Frankfurt Stock Exchange', 'F', 'Germany', 'F', 18, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('HAM', 'Hamburg Stock Exchange', 'H', 'Germany', '', 19, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('HAN', 'Hanover Stock Exchange', 'HA', 'Germany', '15', 20, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('MUN', 'Munich Stock Exchange', 'MU', 'Germany', '15', 21, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('STU', 'Stuttgart Stock Exchange', 'SG', 'Germany', '15', 22, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('GER', 'XETRA Stock Exchange', 'DE', 'Germany', '15', 23, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('HKG', 'Hong Kong Stock Exchange', 'HK', 'Hong Kong', '60', 24, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('BSE', 'Bombay Stock Exchange', 'BO', 'India', '15', 25, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('CAL', 'Calcutta Stock Exchange', 'CL', 'India', '20', 26, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('NSI', 'National Stock Exchange of India', 'NS', 'India', '15', 27, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('JKT', 'Jakarta Stock Exchange', 'JK', 'Indonesia', '10', 28, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('TLV', 'Tel Aviv Stock Exchange', 'TA', 'Israel', '20', 29, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('MIL', 'Milan Stock Exchange', 'MI', 'Italy', '15', 30, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('KSC', 'Korea Stock Exchange', 'KS', 'Korea', '20', 31, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('KOE', 'KOSDAQ', 'KQ', 'Korea', '20', 32, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('KLS', 'Kuala Lumpur Stock Exchange', 'KL', 'Malaysia', '0', 33, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('MEX', 'Mexico Stock Exchange', 'MX', 'Mexico', '20', 34, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('NZE', 'New Zealand Stock Exchange', 'NZ', 'New Zealand', '20', 35, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('AEX', 'Amsterdam Stock Exchange', 'AS', 'Netherlands', '15', 36, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('OSL', 'Oslo Stock Exchange', 'OL', 'Norway', '15', 37, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('SES', 'Singapore Stock Exchange', 'SI', 'Singapore', '0', 38, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('BAR', 'Barcelona Stock Exchange', 'BC', 'Spain', '15', 39, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('BIL', 'Bilbao Stock Exchange', 'BI', 'Spain', '15', 40, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('MadridFixed', 'Madrid Fixed Income Market', 'MF', 'Spain', '15', 41, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('MCE', 'Madrid SE C.A.T.S.', 'MC', 'Spain', '15', 42, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('MAD', 'Madrid Stock Exchange', 'MA', 'Spain', '15', 43, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('STO', 'Stockholm Stock Exchange', 'ST', 'Sweden', '15', 44, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('SWX', 'Swiss Exchange', 'S', 'Switzerland', '15', 45, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('TWO', 'Taiwan OTC Exchange', 'TWO', 'Taiwan', '20', 46, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('TAI', 'Taiwan Stock Exchange', 'TW', 'Taiwan', '20', 47, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('SET', 'Stock Exchange of Thailand', 'BK', 'Thailand', '15', 48, 'yahoo', null)");
			executeStatement("INSERT INTO " + ExchangeTable.getTableName() + " values ('LSE', 'London Stock Exchange', 'L', 'United Kingdom', '15', 49, 'yahoo', null)");
			// Six rows pair 1 with each value from 1 to 6, matching the six forum ids inserted
			// above; they come after the forums, so those ids already exist.
			executeStatement("INSERT INTO " + ForumGroupTable.getTableName() + " values (1, 1)");
			executeStatement("INSERT INTO " + ForumGroupTable.getTableName() + " values (1, 2)");
			executeStatement("INSERT INTO " + ForumGroupTable.getTableName() + " values (1, 3)");
			executeStatement("INSERT INTO " + ForumGroupTable.getTableName() + " values (1, 4)");
			executeStatement("INSERT INTO " + ForumGroupTable.getTableName() + " values (1, 5)");
			executeStatement("INSERT INTO " + ForumGroupTable.getTableName() + " values (1, 6)");
			// Four counters, each keyed by name, start at 1001, well above the hand-set forum ids
			// 1 to 6. Because idName is the primary key, each name can be inserted only once per
			// table, which the drop and create above allow on every run.
			executeStatement("INSERT INTO " + SequenceNumberTable.getTableName() + " values ('forumId', 1001)");
			executeStatement("INSERT INTO " + SequenceNumberTable.getTableName() + " values ('threadId', 1001)");
			executeStatement("INSERT INTO " + SequenceNumberTable.getTableName() + " values ('postId', 1001)");
			executeStatement("INSERT INTO " + SequenceNumberTable.getTableName() + " values ('forumGroupId', 1001)");
			// The id column is VARCHAR(50), so 100 is quoted. updateVersionIdPrepared later finds
			// this row by the name 'Database'.
			executeStatement("INSERT INTO " + VersionTable.getTableName() + " values ('Database', '100')");
			// Reads back only after all inserts have been attempted, so the printout reflects
			// whichever exchange rows actually went in; an exception here reaches the outer catch.
			printAll();
		}
		catch (Exception ex) {
			// Since executeStatement catches its own errors, this is reached through failures in
			// initialise or printAll. Only the message is logged, not the stack trace.
			logger.logp(Level.SEVERE, "TableManager", "main", ex.getMessage());
		}
		finally {
			// Runs on success and failure alike; no statement may be issued after this point
			// because the shared instance is shut down.
			FinancialForumRelationalDatabase.instance.shutdown();
		}
	}

	/**
	 * Echoes each statement to standard output before running it, so a printed error message
	 * appears right under the SQL that caused it.
	 */
	private static void executeStatement(String sql) {
		System.out.println(sql);
		try {
			// Every statement here goes through runUpdate, and any result it gives is ignored.
			FinancialForumRelationalDatabase.instance.runUpdate(sql); 
		}
		catch (Exception ex) {
			// Failures are printed and swallowed so main goes on to the next statement; a failed
			// create therefore shows up later as failed inserts into that table.
			System.out.println(ex.getMessage());
		}
	}
	
	/**
	 * Lists every exchange row through YahooRelationalDatabase and prints each with DataRow's toString.
	 */
	private static void printAll() {
		// Depends on the exchange table created and filled above, and runs while the shared
		// database is still open, before main's finally shuts it down.
		List<DataRow> rows = YahooRelationalDatabase.INSTANCE.listAllExchanges();
		for (DataRow row : rows)
			System.out.println(row);
	}

}
