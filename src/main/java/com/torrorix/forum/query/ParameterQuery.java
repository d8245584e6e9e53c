package com.torrorix.forum.query;

import com.torrorix.database.ResultSetAdaptor;
import com.torrorix.database.query.QueryExecutor;

import java.sql.SQLException;
import java.util.Arrays;

/**
 * A query whose parameters are bound in order: an Integer as INT, any other value as a string.
 */
public class ParameterQuery extends QueryExecutor {
	private final Object[] parameters;

	public ParameterQuery(ResultSetAdaptor adaptor, String sql, Object... parameters) {
		super(adaptor, sql);
		this.parameters = parameters;
	}

	@Override
	protected final void prepare() throws SQLException {
		ParameterUpdate.bind(getStatement(), parameters);
	}

	@Override
	protected final String describe() {
		return Arrays.toString(parameters);
	}
}
