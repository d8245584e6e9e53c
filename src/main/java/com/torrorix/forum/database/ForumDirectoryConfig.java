/*
 * Hands out the index, journal, journal thread, journal post and scan-run directory paths, each
 * read from the shared AppConfig.instance on every call.
 */
package com.torrorix.forum.database;

import com.torrorix.config.AppConfig;

public class ForumDirectoryConfig {


	
	public String getDataDir() {
		return AppConfig.instance.getIndexPath();
	}

	public String getJournalDir() {
		return AppConfig.instance.getJournalPath();
	}

	public String getJournalThreadDir() {
		return AppConfig.instance.getJournalThreadPath();
	}

	public String getJournalPostDir() {
		return AppConfig.instance.getJournalPostPath();
	}

	public String getScanRunDir() {
		return AppConfig.instance.getScanPath();
	}

}
