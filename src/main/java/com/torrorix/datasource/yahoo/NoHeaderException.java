/*
 * Download failure with the fixed message "No header line", reporting code 33, "Error, no response
 * header".
 */
package com.torrorix.datasource.yahoo;

public final class NoHeaderException extends DownloadException
{
	public NoHeaderException(BaseYahooDownloader downloader)
	{
		super(downloader, "No header line");
	}
	//=========================
	@Override
	public final int getErrorCode()
	{
		return 33;
	}
}
