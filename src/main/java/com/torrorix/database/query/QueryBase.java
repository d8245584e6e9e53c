package com.torrorix.database.query;

import java.io.FileNotFoundException;
import java.sql.SQLException;

/**
 * Base class for objects that make queries to a relational database.
 */
public abstract class QueryBase {

	/**
	 * JDBC parameter positions are 1-based, so the counter starts at 1.
	 */
	private int index;

	public QueryBase() {
		index = 1;
	}

	protected abstract void prepare() throws FileNotFoundException, SQLException;

	protected abstract String describe();

	/**
	 * Returns the next index number in the ordering for prepared statement
	 * query parameters.
	 * 
	 * @return the index
	 */
	protected final int nextIndex() {
		// Returns the current value, then advances it: the first call gives 1 and the second gives
		// 2.
		return index++;
	}
}
