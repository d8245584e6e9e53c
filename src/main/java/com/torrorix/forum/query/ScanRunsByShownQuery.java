/*
 * Selects the scan run history for one shown value and reads the rows through a
 * ScanRunResultSetAdaptor. prepare binds that value as text to the next slot, and describe echoes
 * it.
 */
package com.torrorix.forum.query;

import com.torrorix.database.query.QueryExecutor;
import com.torrorix.database.scanrun.ScanRunQuery;
import com.torrorix.database.scanrun.ScanRunResultSetAdaptor;

import java.sql.SQLException;

/**
 * @see ScanRunQuery#selectHistoryForShown()
 */
public final class ScanRunsByShownQuery extends QueryExecutor {
	
	private final String shown;

	public ScanRunsByShownQuery(String shown) {
		super( new ScanRunResultSetAdaptor(), 
			ScanRunQuery.selectHistoryForShown() );
		this.shown = shown;
	}

	@Override
	protected void prepare() throws SQLException {
		// The value is passed as text exactly as given, with no parsing or checking.
		getStatement().setString(nextIndex(), shown);
	}

	@Override
	protected final String describe() {
		return "[shown=" + shown + "]";
	}

}
