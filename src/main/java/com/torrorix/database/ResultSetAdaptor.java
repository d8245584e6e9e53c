package com.torrorix.database;

import java.sql.ResultSet;

/**
 * create returns a fresh instance for each row, and setValues fills that instance from the current
 * row.
 */
public interface ResultSetAdaptor
{
	ResultSetAdaptor create ();
	void setValues (ResultSet resultSet);
}
