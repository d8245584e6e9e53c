package com.torrorix.forum.query;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Source of a JDBC connection for the lazy article and graph reads; the caller closes it.
 */
public interface DatabaseHandle {
	Connection getConnection() throws SQLException;
}
