/*
 * Process-wide holder of the most recent LatestVersion. The polling check stores each result
 * through onLatestVersion, and PageRenderer.writeMenu reads it with getVersion, which returns null
 * until the first successful download.
 */
package com.torrorix.site.latestversion;

public final class LatestVersionHolder implements LatestVersionListener {

	public static final LatestVersionHolder instance = new LatestVersionHolder();

	private LatestVersion version;

	private LatestVersionHolder() {
		version = null;
	}

	final public LatestVersion getVersion() {
		return version;
	}

	@Override
	final public void onLatestVersion(LatestVersion latestVersion) {
		version = latestVersion;
	}
}
