/*
 * Updates the shown status of one scan run. prepare binds the shown value to the first slot taken
 * and the scan id to the next. describe reports both values.
 */
package com.torrorix.forum.query;

import com.torrorix.database.query.QueryUpdater;
import com.torrorix.database.scanrun.ScanRunQuery;

import java.sql.SQLException;

/**
 * @see ScanRunQuery#updateShowStatus()
 */
public final class ScanShownStatement extends QueryUpdater {

	private final String scanId;
	private final String shown;

	//
	//																		Constructor
	//
	public ScanShownStatement(String scanId, String shown) {
		super( ScanRunQuery.updateShowStatus() );
		this.scanId = scanId;
		this.shown = shown;
	}

	//
	//																		Utility
	//	
	@Override
	protected void prepare() throws SQLException {
		getStatement().setString(nextIndex(), shown);
		// The scan id is held as a string and parsed only here, so a non-numeric id fails at
		// prepare time with NumberFormatException, after shown is already bound.
		getStatement().setInt(nextIndex(), Integer.parseInt(scanId));
	}

	@Override
	protected String describe() {
		return "[scanId=" + scanId + ", shown=" + shown + "]";
	}

}
