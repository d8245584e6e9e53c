package com.torrorix.forum.query;

import com.torrorix.database.query.QueryExecutor;
import com.torrorix.database.resultset.DateResultSetAdaptor;

import java.sql.SQLException;

/**
 * A query bound to a single forum id whose rows are read as dates.
 */
public abstract class AbstractForumStatement extends QueryExecutor {
	private final String forumId;
	
	public AbstractForumStatement(String forumId, String sql) {
		super(new DateResultSetAdaptor(), sql);
		this.forumId = forumId;
	}

	@Override
	protected final void prepare() throws SQLException {
		// The forum id is the sole parameter and must be numeric. prepare is final, so subclasses
		// cannot change the binding.
		getStatement().setInt(nextIndex(), Integer.parseInt(forumId));
	}
	
	@Override
	protected final String describe() {
		return "[forumId=" + forumId + "]";
	}
}
