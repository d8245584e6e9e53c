/*
 * Download failure with a fixed message, reporting code 52, which DownloadStatus shows as "No data
 * retrieved".
 */
package com.torrorix.datasource.yahoo;

public final class NoDataException extends DownloadException
{
	public NoDataException(BaseYahooDownloader downloader)
	{
		super(downloader, "No data retrieved");
	}
	//=========================
	@Override
	public final int getErrorCode()
	{
		return 52;
	}
}
