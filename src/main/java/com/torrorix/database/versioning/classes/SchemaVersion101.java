/*
 * Creates the main application tables for version 101. Each listed table is dropped if present,
 * then recreated, and then indexed, before the inherited bind sets the version row to "101". The
 * class has no constructor, so it uses the base class's update SQL for the version row, which
 * depends on version 100 having inserted that row. Version 102 follows it in the chain.
 */
package com.torrorix.database.versioning.classes;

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

import java.util.ArrayList;
import java.util.List;

public class SchemaVersion101 extends SchemaVersioning
{
	@Override
	public final String getVersionId()
	{
		return "101";
	}

	@Override
	public final SchemaMigration getNextVersion()
	{
		return new SchemaVersion102();
	}

	@Override
	protected final List getDropTableStatements()
	{
		// The scan run output and parameter tables are dropped before the scan run table itself,
		// the reverse of the order in which they are created below.
		final List<String> statements = new ArrayList<>();
		statements.add(ScanRunOutputTable.dropSql());
		statements.add(ScanRunParameterTable.dropSql());
		statements.add(ScanRunTable.dropSql());
		statements.add(ForumGroupTable.dropTableSql());
		statements.add(ExchangeTable.dropTableSql());
		statements.add(IndexTable.dropSql());
		statements.add(DirectoryForumGroupTable.dropTableSql());
		statements.add(ForumPostTable.dropTableSql());
		statements.add(MarketDataTable.dropSql());
		statements.add(ForumTable.dropTableSql());
		statements.add(SequenceNumberTable.dropTableSql());
		return statements;
	}

	@Override
	protected final List getCreateTableStatements()
	{
		// Each entry is run as its own statement, in list order; the three scan run tables come
		// last, with the run table created before its parameter and output tables.
		final List<String> statements = new ArrayList<>();
		statements.add(SequenceNumberTable.createTableSql());
		statements.add(ForumTable.createTableSql());
		statements.add(MarketDataTable.createTableSql());
		statements.add(ForumPostTable.createTableSql());
		statements.add(ForumGroupTable.createTableSql());
		statements.add(ExchangeTable.createTableSql());
		statements.add(IndexTable.createTableSql());
		statements.add(DirectoryForumGroupTable.createTableSql());
		statements.add(ScanRunTable.createTableSql());
		statements.add(ScanRunParameterTable.createTableSql());
		statements.add(ScanRunOutputTable.createTableSql());
		return statements;
	}

	@Override
	protected final List getCreateIndexStatements()
	{
		// Runs only after every table above exists; ForumPostTable contributes two indexes, giving
		// six statements across five tables.
		final List<String> statements = new ArrayList<>();
		statements.add(ForumTable.createIndexSql());
		statements.add(ForumPostTable.createThreadIndexSql());
		statements.add(ForumPostTable.createPostIndexSql());
		statements.add(ForumGroupTable.createIndexSql());
		statements.add(DirectoryForumGroupTable.createIndexSql());
		statements.add(ScanRunTable.createIndexSql());
		return statements;
	}
}
