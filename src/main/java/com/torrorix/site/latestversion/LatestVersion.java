/*
 * Immutable pair of a version string and notice HTML, built by the downloader's parser. isUpToDate
 * compares the version with AppConfig's current version by exact string match.
 */
package com.torrorix.site.latestversion;

import com.torrorix.config.AppConfig;

final public class LatestVersion {

	private final String version;

	private final String content;

	LatestVersion(final String newVersion, final String newContent) {
		this.version = newVersion;
		this.content = newContent;
	}

	final public String getContent() {
		return content;
	}

	final public boolean isUpToDate() {
		// A missing or blank version counts as up to date, so no update notice is shown.
		if (version == null || version.isEmpty()) {
			return true;
		}
		final String currentVersion = AppConfig.instance.getVersion();
		return (currentVersion.equals(version));
	}
}
