package com.torrorix.forum.query;

import com.torrorix.database.index.IndexResultSetAdaptor;
import com.torrorix.database.query.QueryExecutor;

import java.sql.SQLException;

/**
 * A query bound to a single numeric id whose rows are read as index rows.
 */
public abstract class ForumStatement extends QueryExecutor {
	private final String id;
	
	public ForumStatement(String id, String sql) {
		super(new IndexResultSetAdaptor(), sql);
		this.id = id;
	}

	@Override
	protected final void prepare() throws SQLException {
		getStatement().setInt(nextIndex(), Integer.parseInt(id));
	}
	
	@Override
	protected final String describe() {
		return "[id=" + id + "]";
	}
}
