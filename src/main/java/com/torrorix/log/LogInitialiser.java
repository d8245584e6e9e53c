package com.torrorix.log;

import com.torrorix.config.AppConfig;

import java.io.File;

public final class LogInitialiser
{
	public static final LogInitialiser INSTANCE = new LogInitialiser();

	private boolean initialised = false;

	/**
	 * private to prevent being constructed from another class.
	 */
	private LogInitialiser()
		{
		}

	/**
	 * Runs only once. The flag is set first, so later calls do nothing even if adding a handler
	 * failed.
	 */
	public final synchronized void init()
		{
		if (!this.initialised)
        {
            this.initialised = true;

            // Passing false stops the yahoo logger from forwarding records to its parent
            // "com.torrorix" handlers, so its output stays out of the main log file.
            LogManagerConfigurer.INSTANCE.addFileHandler("com.torrorix.datasource.yahoo",
                (AppConfig.instance.getLogDirPath()
						+ File.separatorChar
						+ AppConfig.instance.getYahooLogFileName()).replace('/', File.separatorChar), false);

		    LogManagerConfigurer.INSTANCE.addFileHandler("com.torrorix",
		    		(AppConfig.instance.getLogDirPath()
						+ File.separatorChar
                        + AppConfig.instance.getLogFileName()).replace('/', File.separatorChar), true);
            }
		}
	}
