/*
 * Callback that LatestVersionCheck invokes with each successfully parsed LatestVersion; a failed
 * check makes no call.
 */
package com.torrorix.site.latestversion;

public interface LatestVersionListener {

	public void onLatestVersion(final LatestVersion version);

}
