/*
 * Download failure carrying a caller-supplied message, reporting code 31, mapped by DownloadStatus
 * to "Error, no internet connection".
 */
package com.torrorix.datasource.yahoo;

public final class NoInternetException extends DownloadException
{
	public NoInternetException(BaseYahooDownloader downloader, String message)
	{
		super(downloader, message);
	}
	//=========================
	@Override
	public final int getErrorCode()
	{
		return 31;
	}
}
