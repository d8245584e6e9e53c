/*
 * Brings the database schema up to date: upgrade() reads the recorded version id once, then
 * follows getNextVersion() from version 100 until it returns null. Each migration whose numeric id
 * is above that record is applied.
 */
package com.torrorix.database.versioning;

import com.torrorix.database.FinancialForumRelationalDatabase;
import com.torrorix.database.exception.DataReadException;
import com.torrorix.database.resultset.FirstValues;
import com.torrorix.database.resultset.StringResultSetAdaptor;
import com.torrorix.database.version.VersionQuery;
import com.torrorix.database.versioning.classes.SchemaMigration;
import com.torrorix.database.versioning.classes.SchemaVersion100;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Walks the schema chain from version 100 and applies only the versions newer than the one the
 * version table records. A database without that table gets the whole chain.
 */
public final class SchemaUpgrader
{
	private static final Logger logger = Logger.getLogger("com.torrorix.database.versioning");

	public static final SchemaUpgrader instance = new SchemaUpgrader();
	private SchemaUpgrader()
	{
	}

	public void upgrade() throws Exception
	{
		// The record is fixed before the walk, so migrations applied in this loop never change
		// which later ones run.
		final int recorded = getRecordedVersion();
		for (SchemaMigration migration = new SchemaVersion100(); migration != null; migration = migration.getNextVersion())
		{
			// Ids compare as numbers. With 150 recorded and ids 100, 150 and 200 in the chain,
			// only 200 is applied.
			if (Integer.parseInt(migration.getVersionId()) > recorded)
			{
				migration.applyChanges();
			}
		}
	}

	private static int getRecordedVersion()
	{
		try
		{
			final String id = FirstValues.firstString(FinancialForumRelationalDatabase.instance.runQuery(VersionQuery.selectVersionId(), new StringResultSetAdaptor()));
			// A null id counts as version 0, so the whole chain runs. Spaces around a stored id
			// are trimmed before it is parsed.
			return id == null ? 0 : Integer.parseInt(id.trim());
		}
		catch (DataReadException noVersionTable)
		{
			// Only DataReadException is taken as a missing table. A stored id that is not a number
			// throws from parseInt and is not caught here.
			logger.logp(Level.INFO, "SchemaUpgrader", "getRecordedVersion", "No version recorded, creating the database schema");
			return 0;
		}
	}
}
