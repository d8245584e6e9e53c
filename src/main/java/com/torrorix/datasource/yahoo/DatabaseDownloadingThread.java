package com.torrorix.datasource.yahoo;

/**
 * A class that downloads all the securities in the database.
 * 
 */
public final class DatabaseDownloadingThread extends YahooDownloadingThread {

	private final RangeListProvider downloadList;
	private final DownloadListener callback;

	// ////////////////////////////////
	// public Constructors
	// ////////////////////////////////

	public DatabaseDownloadingThread(RangeListProvider downloadList, DownloadListener callback) {
		super(callback);
		this.downloadList = downloadList;
		this.callback = callback;
	}

	// ////////////////////////////////
	// Protected Methods implementing YahooDownloadingThread
	// ////////////////////////////////

	@Override
	protected final RangeListProvider loadSecurities() {
		// Returns the provider given at construction on every call, so any caching or rebuilding
		// of the list is up to that provider.
		return this.downloadList;
	}

	/**
	 * For the DatabaseDownloadingThread; call onDownloadComplete regardless of errors
	 */
	@Override
	protected final void afterDownloads() {
		// the size itself is not used
		this.downloadList.getDownloaders().size();
		// The callback is notified even when downloads failed; nothing here checks the outcome
		// first.
		this.callback.onDownloadComplete();
	}
}
