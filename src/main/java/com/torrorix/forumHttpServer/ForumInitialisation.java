package com.torrorix.forumHttpServer;

import com.torrorix.datasource.marketdata.DatabaseMarketDataSource;
import com.torrorix.config.AppConfig;
import com.torrorix.forum.database.YahooForumFileDatabase;
import com.torrorix.forum.query.MetaRelationalForumDatabase;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Initialises the forum file databases that are supported and configured to be read on startup.
 * Each database is initialised in turn.
 * <p>
 */
public final class ForumInitialisation implements Runnable {
	/** our log. */
	private final static Logger log = Logger.getLogger("com.torrorix.forumHttpServer");

	/**
	 * initialise the file databases.
	 */
	public final void run() {
		log.entering("ForumInitialisation", "run");
	
		final String methodName = "init";
		log.entering("ForumInitialisation", methodName);

		try {
			// Each database is loaded only when both supported and configured to be read on
			// startup.
			if (DatabaseMarketDataSource.isYahooSupported() && AppConfig.instance.isYahooReadForumsOnStartup()) {
				YahooForumFileDatabase.instance.initialise();
			}

			if (DatabaseMarketDataSource.isMetaStockSupported() && AppConfig.instance.isMetaReadForumsOnStartup()) {
				MetaRelationalForumDatabase.INSTANCE.initialise();
			}
		} catch (Exception e) {
			// An exception from the first database also skips the second; it is logged and run
			// returns normally.
			log.logp(Level.SEVERE, "ForumInitialisation", methodName, e.getMessage());
		}
		log.exiting("ForumInitialisation", methodName);
	}
}
