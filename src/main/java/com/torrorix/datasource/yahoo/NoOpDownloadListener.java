/*
 * Listener whose three callbacks all have empty bodies, usable wherever a DownloadListener is
 * required but no reaction to completion or progress is wanted.
 */
package com.torrorix.datasource.yahoo;

/**
 * Does nothing for each of the listener methods.
 */
public final class NoOpDownloadListener implements DownloadListener
{
	@Override
	public final void onDownloadComplete()
	{
	}
	//==============
	@Override
	public final void onDownloadProgress(YahooDownloader downloader, int downloadCount)
	{
	}
	//==============
	@Override
	public final void onDownloadListComplete(int downloaderCount, DatabaseDownloadList downloadList)
	{
	}
}
