package com.torrorix.database;

import java.sql.ResultSet;

/**
 * create returns a fresh instance for each row, and populate fills that instance from the current
 * row.
 */
public interface ResultSetAdaptor
{
	ResultSetAdaptor create ();
	void populate (ResultSet resultSet);
}
