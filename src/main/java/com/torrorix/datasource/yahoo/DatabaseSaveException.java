package com.torrorix.datasource.yahoo;

/**
 * Could not save data to database.
 * 
 * 
 */

public final class DatabaseSaveException extends DownloadException {

	/**
	 * Creates a new instance of DatabaseSaveException.
	 * 
	 * @param component
	 */
	public DatabaseSaveException(BaseYahooDownloader component) {
		super(component, "Error saving data");
	}

	@Override
	public final int getErrorCode() {
		// Fixed code for this exception type, distinct from 32 and 38 in the sibling exceptions.
		return 39;
	}
}
