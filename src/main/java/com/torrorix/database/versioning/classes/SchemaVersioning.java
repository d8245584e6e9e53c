/*
 * Base of every schema version. applyChanges first runs the version's drop, create-table and
 * create-index SQL one statement at a time through FinancialForumRelationalDatabase, then calls
 * runBatch for the batched data work. Subclasses supply the SQL lists by overriding three hooks
 * that default to empty lists. They extend bind and executeBatch to queue and run their own rows,
 * and the base bind queues the version row.
 */
package com.torrorix.database.versioning.classes;

import com.torrorix.database.FinancialForumRelationalDatabase;
import com.torrorix.database.query.QueryBatchUpdater;
import com.torrorix.database.version.VersionQuery;
import com.torrorix.database.version.VersionTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class SchemaVersioning extends QueryBatchUpdater implements SchemaMigration
{
	private static final Logger logger = Logger.getLogger("com.torrorix.database.versioning.classes");

	public SchemaVersioning()
	{
		// The default SQL updates the existing version row and is used by versions that pass no
		// SQL of their own, such as 101 and 102.
		super(VersionQuery.updateVersionIdPrepared());
	}

	/**
	 * For the first version, whose fresh table has no row yet to update.
	 */
	protected SchemaVersioning(String versionSql)
	{
		super(versionSql);
	}

	@Override
	public final void applyChanges()
	{
		logger.logp(Level.INFO, "SchemaVersioning", "applyChanges", "Applying changes for version: " + getVersionId());
		executeTableStatements();
		runBatch();
		logger.logp(Level.INFO, "SchemaVersioning", "applyChanges", "Successfull applied changes for version: " + getVersionId());
	}

	@Override
	protected void bind() throws SQLException
	{
		logger.logp(Level.INFO, "SchemaVersioning", "addBatchUpdates", VersionTable.getTableName() + " insert: name=Database" + ", id=" + getVersionId());
		// Position 1 gets the version id and position 2 the fixed name "Database"; for
		// SchemaVersion102 this queues ("102", "Database").
		getStatement().setString(1, getVersionId());
		getStatement().setString(2, "Database");
		getStatement().addBatch();
	}

	@Override
	protected int[] executeBatch() throws SQLException
	{
		// Left overridable so that subclasses can run their own batches before delegating here.
		return super.executeBatch();
	}

	private void executeTableStatements()
	{
		// Drops run before creates, so an existing table is replaced along with its rows. The raw
		// lists are cast to List<String>, so an override that returns non-strings fails here with
		// ClassCastException.
		for (String sql : (List<String>)getDropTableStatements())
			executeTableStatementIgnoringDropTableErrorIfDoesNotExist(sql);
		for (String sql : (List<String>)getCreateTableStatements())
			executeTableStatement(sql);
		for (String sql : (List<String>)getCreateIndexStatements())
			executeTableStatement(sql);
	}

	protected List getDropTableStatements()
	{
		return new ArrayList();
	}

	protected List getCreateTableStatements()
	{
		return new ArrayList();
	}

	protected List getCreateIndexStatements()
	{
		return new ArrayList();
	}

	@Override
	protected final String describe()
	{
		// For SchemaVersion102 this yields "Insert failed for getVersionId=102".
		return "Insert failed for " + "getVersionId=" + getVersionId();
	}

	private static void executeTableStatementIgnoringDropTableErrorIfDoesNotExist(final String sql)
	{
		logger.logp(Level.INFO, "SchemaVersioning", "executeTableStatementIgnoringDropTableErrorIfDoesNotExist", "Applying: " + sql);
		// SQL state 42Y55 is raised when the table to drop does not exist
		FinancialForumRelationalDatabase.instance.runUpdateWithIgnoreException(sql, "42Y55");
	}

	private static void executeTableStatement(final String sql)
	{
		logger.logp(Level.INFO, "SchemaVersioning", "executeTableStatement", "Applying: " + sql);
		// No SQL state is passed here, so no error from creating a table or index is singled out
		// to be ignored.
		FinancialForumRelationalDatabase.instance.runUpdate(sql);
	}
}
