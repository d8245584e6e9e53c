package com.torrorix.datasource.yahoo;

import com.torrorix.config.AppConfig;
import com.torrorix.status.PrimaryForumStatus;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Thread for downloading of multiple symbols of market data.
 */
public abstract class YahooDownloadingThread implements Runnable {
	/**
	 * Subclasses supply the list through loadSecurities() and the final step through
	 * afterDownloads(). Every element of the list must be a YahooDownloader.
	 */
	private final static Logger LOG = Logger.getLogger("com.torrorix.datasource.yahoo");

	private final DownloadListener listener;
	private List securities;
	/**
	 * Volatile so that stop() called from another thread is seen by the loop. The flag is checked
	 * before each symbol, so the current download still finishes.
	 */
	private volatile boolean running = true;

	/**
	 * Construct a new download thread. The listener parameter is used to keep track of the download
	 * progress.
	 *
	 * @param listener		the listener
	 */
	public YahooDownloadingThread(final DownloadListener listener) {
		this.listener = listener;
	}

	/**
	 * Run the download thread.
	 */
	@Override
	public void run() {
		final String methodName = "run";
		LOG.entering("YahooDownloadingThread", methodName);

		// loadSecurities() runs again on each run and replaces the previous list.
		this.securities = this.loadSecurities().getDownloaders();

		LOG.entering("YahooDownloadingThread", "downloadSecurities");
		PrimaryForumStatus.instance.setStatusMessage("Preparing download list.");
		this.downloadSecurities();
		// afterDownloads() also runs after stop(). The final message depends only on whether the
		// list was empty.
		this.afterDownloads();

		if(!securities.isEmpty()) {
			PrimaryForumStatus.instance.setStatusMessage("Data collection complete, use Data Collection Report to view the result.");
		} else {
			PrimaryForumStatus.instance.setStatusMessage("Data collection complete, no securities to download.");
		}
		LOG.exiting("YahooDownloadingThread", "downloadSecurities");

		LOG.exiting("YahooDownloadingThread", methodName);
	}

	public final void stop() {
		this.running = false;
		PrimaryForumStatus.instance.setStatusMessage("Stopping data collection");
	}

	protected abstract RangeListProvider loadSecurities();

	protected abstract void afterDownloads();

	/**
	 * Download data for all securities specified in the download list.
	 */
	private void downloadSecurities() {
		final String methodName = "doDownload";
		LOG.entering("YahooDownloadingThread", methodName);

		// Init
		int downloadCount = 0;									// number of symbols downloaded, used to update the listener via events
		final int itemCount = securities.size();				// total number of symbols to download, used by the listener via events

		// Loop thru each downloader until stopped
		for (final Iterator i = securities.iterator(); i.hasNext() && this.running; ) {
			// Counted from 1, so the third of ten shows as "3 / 10".
			downloadCount++;									// increment the download counter

			final YahooDownloader downloader = (YahooDownloader)i.next();

			if(LOG.isLoggable(Level.FINEST)) {
				LOG.logp(Level.FINEST, "YahooDownloadingThread", methodName, "About to start download for " + downloader.getSymbolCode() + ", setting status to 50");
			}

			// Update listener about download progress, before the download.
			downloader.getStatus().setStatus(50);
			// Status 50 is set before the listener is told, so the listener sees the item as in
			// progress. download() sets it again.
			this.listener.onDownloadProgress(downloader, downloadCount);
			PrimaryForumStatus.instance.setStatusMessage("Collecting data for symbol - " + downloader.getSymbolCode() + " (" + downloadCount + " / " + itemCount + ")");
			downloader.download();

			if(LOG.isLoggable(Level.FINEST)) {
				LOG.logp(Level.FINEST, "YahooDownloadingThread", methodName, "Finished download for " + downloader.getSymbolCode());
			}

			try {
				// Sleep between download requests
				if(LOG.isLoggable(Level.FINEST)) {
					LOG.logp(Level.FINEST, "YahooDownloadingThread", methodName, "Sleeping between download requests: " + AppConfig.instance.getDelayBetweenDataRequests());
				}
				// The delay follows every download, including the last. An interrupt is only
				// logged, so the loop continues until running is false.
				Thread.sleep(AppConfig.instance.getDelayBetweenDataRequests());
			} catch (Exception ex) {
				LOG.logp(Level.SEVERE, "YahooDownloadingThread", methodName, ex.getMessage());
			}
		}

		LOG.exiting("YahooDownloadingThread", methodName);
	}
}
