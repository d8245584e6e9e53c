package com.torrorix.datasource.yahoo;

/**
 * Listener interface for monitoring the progress of a data download.
 */
public interface DownloadListener {
	/**
	 * This method is invoked before each download starts.
	 *
	 * @param downloader    the downloader about to run
	 * @param downloadCount the position of the downloader in the download list
	 */
	void onDownloadProgress(YahooDownloader downloader, int downloadCount);

	/**
	 * This method is invoked when the downloads are complete.
	 */
	void onDownloadComplete();

	/**
	 * This method is invoked when the downloads of a list are complete.
	 *
	 * @param downloaderCount the number of downloaders in the list
	 * @param downloadList  the download list
	 */
	void onDownloadListComplete(int downloaderCount, DatabaseDownloadList downloadList);
}
