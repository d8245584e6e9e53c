package com.torrorix.datasource.yahoo;

/**
 * Empty response from Yahoo.
 * 
 * 
 */

public final class EmptyResponseException extends DownloadException {

	/**
	 * Creates a new instance of EmptyResponseException.
	 * 
	 * @param component
	 */
	public EmptyResponseException(BaseYahooDownloader component) {
		super(component, "Empty response");
	}

	@Override
	public final int getErrorCode() {
		// Fixed code for this exception type, distinct from 38 and 39 in the sibling exceptions.
		return 32;
	}
}
