package com.torrorix.datasource.yahoo;

/**
 * Listener interface for monitoring the progress of a data download.
 */
public interface DownloadListener {
	/**
	 * This method is invoked before each download starts.
	 *
	 * @param stockQuote    the downloader about to run
	 * @param downloadCount the position of the downloader in the download list
	 */
	void onDownloadProgress(YahooDownloader stockQuote, int downloadCount);

	/**
	 * This method is invoked when the downloads are complete.
	 */
	void onDownloadComplete();

	/**
	 * This method is invoked on a download error.
	 *
	 * @param errorCode the error code
	 * @param db        the download list
	 */
	void onDownloadError(int errorCode, DatabaseDownloadList db);
}
