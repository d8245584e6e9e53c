/*
 * Selects the parameter rows recorded for one scan run. prepare binds the integer scan id to the
 * next slot, and the rows are read through a ScanRunParameterResultSetAdaptor. describe gives the
 * scan id for messages.
 */
package com.torrorix.forum.query;

import com.torrorix.database.query.QueryExecutor;
import com.torrorix.database.scanrun.ScanRunParameterQuery;
import com.torrorix.database.scanrun.ScanRunParameterResultSetAdaptor;

import java.sql.SQLException;

public final class ScanRunParametersQuery extends QueryExecutor {
	private final int scanId;

	//
	//																		Constructor
	//
	public ScanRunParametersQuery(int scanId) {
		super( new ScanRunParameterResultSetAdaptor(), 
			ScanRunParameterQuery.selectByScanId() );
		this.scanId = scanId;
	}

	//
	//																		Utility
	//	
	@Override
	protected void prepare() throws SQLException {
		// The scan id is the only parameter, bound as an int with no parsing step.
		getStatement().setInt(nextIndex(), scanId);
	}

	@Override
	protected final String describe() {
		return "[scanId=" + scanId + "]";
	}

}
