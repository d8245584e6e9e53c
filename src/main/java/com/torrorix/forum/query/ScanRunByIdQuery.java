/*
 * Selects the scan run rows for one integer scan id and reads them through a
 * ScanRunResultSetAdaptor. prepare binds the id to the next parameter slot, and describe echoes
 * it.
 */
package com.torrorix.forum.query;

import com.torrorix.database.query.QueryExecutor;
import com.torrorix.database.scanrun.ScanRunQuery;
import com.torrorix.database.scanrun.ScanRunResultSetAdaptor;

import java.sql.SQLException;

public final class ScanRunByIdQuery extends QueryExecutor {
	private final int scanId;

	//
	//																		Constructor
	//
	public ScanRunByIdQuery(int scanId) {
		super( new ScanRunResultSetAdaptor(), 
			ScanRunQuery.selectByScanId() );
		this.scanId = scanId;
	}

	//
	//																		Utility
	//	
	@Override
	protected void prepare() throws SQLException {
		// The id is already an int, so binding cannot fail on parsing the way the string-keyed
		// statements can.
		getStatement().setInt(nextIndex(), scanId);
	}

	@Override
	protected final String describe() {
		return "[scanId=" + scanId + "]";
	}

}
