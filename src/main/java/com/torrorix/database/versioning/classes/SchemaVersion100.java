/*
 * First link of the schema chain: it drops and recreates the version table with its unique index,
 * then has the inherited bind write version "100". SchemaVersion101 is returned as the next step.
 */
package com.torrorix.database.versioning.classes;

import com.torrorix.database.version.VersionQuery;
import com.torrorix.database.version.VersionTable;

import java.util.ArrayList;
import java.util.List;

public class SchemaVersion100 extends SchemaVersioning
{
	public SchemaVersion100()
	{
		// Inserts rather than updates the version row, because every later version updates the row
		// that this step writes.
		super(VersionQuery.insertVersionIdPrepared());
	}

	@Override
	public final String getVersionId()
	{
		return "100";
	}

	@Override
	public final SchemaMigration getNextVersion()
	{
		return new SchemaVersion101();
	}

	@Override
	protected final List getDropTableStatements()
	{
		final List<String> statements = new ArrayList<>();
		statements.add(VersionTable.dropTableSql());
		return statements;
	}

	@Override
	protected final List getCreateTableStatements()
	{
		final List<String> statements = new ArrayList<>();
		statements.add(VersionTable.createTableSql());
		return statements;
	}

	@Override
	protected final List getCreateIndexStatements()
	{
		final List<String> statements = new ArrayList<>();
		statements.add(VersionTable.createUniqueIndexSql());
		return statements;
	}
}
