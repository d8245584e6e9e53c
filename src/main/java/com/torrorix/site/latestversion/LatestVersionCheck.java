/*
 * Runnable that polls for the latest release in an endless loop. Each pass builds a fresh
 * downloader, hands any parsed result to the listener, then sleeps for the configured interval. A
 * failed download yields null, which leaves the listener's previous value in place. An interrupt
 * during the sleep ends the loop and the thread's work.
 */
package com.torrorix.site.latestversion;

import com.torrorix.config.AppConfig;

import java.util.logging.Level;
import java.util.logging.Logger;

final public class LatestVersionCheck implements Runnable {

	private final static Logger logger = Logger
			.getLogger("com.torrorix.getChartingSite.latestVersion");

	/**
	 * Computed once, when the class loads, in int arithmetic: 3600 seconds gives 3,600,000 ms, and
	 * a setting above 2,147,483 seconds overflows.
	 */
	private final static int intervalMillis = AppConfig.instance
			.getLatestVersionCheckFrequencySecs() * 1000;

	private final LatestVersionListener listener;

	public LatestVersionCheck(final LatestVersionListener newListener) {
		this.listener = newListener;
	};

	public final void run() {
		logger.entering("LatestGetChartingVersionCheck", "run");
		while (true) {
			try {
				final LatestVersionDownloader downloader = new LatestVersionDownloader();
				final LatestVersion latest = downloader.download();
				if (latest != null) {
					listener.onLatestVersion(latest);
				}
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, "LatestGetChartingVersionCheck",
							"run", "sleeping for " + intervalMillis
									+ " milliseconds");
				}
				Thread.sleep(intervalMillis);
			} catch (InterruptedException e) {
				logger.logp(Level.SEVERE, "LatestGetChartingVersionCheck",
						"run", e.getMessage());
				return;
			}
		}
	}
}
