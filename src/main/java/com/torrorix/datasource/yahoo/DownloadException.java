/*
 * Abstract checked exception for download failures; each subclass adds only a fixed status code
 * through getErrorCode.
 */
package com.torrorix.datasource.yahoo;

public abstract class DownloadException extends Exception
{
	//==================================
	public DownloadException(BaseYahooDownloader downloader, String message)
	{
		super(message);
	}
	//=========================
	public abstract int getErrorCode();
}
