/*
 * Download failure naming the symbol in its message, reporting code 53, shown by DownloadStatus as
 * "Later data".
 */
package com.torrorix.datasource.yahoo;

public final class LaterDataException extends DownloadException
{
	public LaterDataException(BaseYahooDownloader downloader, String symbol)
	{
		super(downloader, "Later data for symbol: " + symbol);
	}
	//=========================
	@Override
	public final int getErrorCode()
	{
		return 53;
	}
}
