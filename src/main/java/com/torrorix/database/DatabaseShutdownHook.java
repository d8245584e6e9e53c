/*
 * Runnable run on JVM exit that shuts down the database singleton.
 */
package com.torrorix.database;

final class DatabaseShutdownHook implements Runnable
{
	DatabaseShutdownHook (final DatabaseInitialiser initialiser)
	{
	}
	
	@Override
	public final void run()
	{
		FinancialForumRelationalDatabase.instance.shutdown ();
	}
}
