package com.torrorix.datasource.yahoo;

/**
 * Failed response from Yahoo.
 * 
 * 
 */

public final class FailedResponseException extends DownloadException {

	/**
	 * Creates a new instance of FailedResponseException.
	 * 
	 * @param component
	 * @param message
	 */
	public FailedResponseException(BaseYahooDownloader component, String message) {
		super(component, message);
	}

	@Override
	public final int getErrorCode() {
		// Fixed code for this exception type, distinct from 32 and 39 in the sibling exceptions.
		return 38;
	}
}
