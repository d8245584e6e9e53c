/*
 * Checks at startup that the embedded database singleton opened, and registers a shutdown hook
 * that closes it when the JVM exits. Reading FinancialForumRelationalDatabase.instance runs its
 * constructor, which records whether the open succeeded.
 */
package com.torrorix.database;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class DatabaseInitialiser
{
	private static final Logger logger = Logger.getLogger ("com.torrorix.database");
	
	public static final DatabaseInitialiser instance = new DatabaseInitialiser ();
	private DatabaseInitialiser ()
	{
	}
	
	public final void initialise() throws Exception
	{
		logger.logp (Level.FINEST, "DatabaseInitialiser", "initialise", "Initialising database");
		if (!FinancialForumRelationalDatabase.instance.isInitialised())
		{
			throw new Exception ("ERROR: Failed to initialise FinancialForumRelationalDatabase");
		}
		logger.logp (Level.FINEST, "DatabaseInitialiser", "initialise", "Database initialised OK");
		
		// The hook is registered only after the check passes, so a failed start adds no hook.
		final Thread hookThread = new Thread (new DatabaseShutdownHook (this));
		Runtime.getRuntime ().addShutdownHook (hookThread);
		logger.logp (Level.FINEST, "DatabaseInitialiser", "initialise", "Added shutdown hook");
	}
}
