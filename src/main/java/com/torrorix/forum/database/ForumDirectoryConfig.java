package com.torrorix.forum.database;

import com.torrorix.config.AppConfig;

/**
 * Each path is read from AppConfig.instance on every call, so no value is cached here.
 */
public class ForumDirectoryConfig {


	
	public String getDataDir() {
		return AppConfig.instance.getIndexPath();
	}

	public String getJournalDir() {
		return AppConfig.instance.getJournalPath();
	}

	public String getIndexDir() {
		return AppConfig.instance.getJournalThreadPath();
	}

	public String getScanDir() {
		return AppConfig.instance.getJournalPostPath();
	}

	public String getDatabaseDir() {
		return AppConfig.instance.getScanPath();
	}

}
