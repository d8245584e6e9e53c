/*
 * Catch-all download failure reporting code 30, which DownloadStatus maps to the message "Error".
 */
package com.torrorix.datasource.yahoo;

public final class GenericDownloadException extends DownloadException
{
	public GenericDownloadException(BaseYahooDownloader downloader, String message)
	{
		super(downloader, message);
	}
	//=========================
	@Override
	public final int getErrorCode()
	{
		return 30;
	}
}
