package com.torrorix.forum.query;

import com.torrorix.database.query.QueryUpdater;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Arrays;

/**
 * An update whose parameters are bound in order: an Integer as INT, any other value as a string.
 */
public class ParameterUpdate extends QueryUpdater {
	private final Object[] parameters;

	public ParameterUpdate(String sql, Object... parameters) {
		super(sql);
		this.parameters = parameters;
	}

	@Override
	protected final void prepare() throws SQLException {
		bind(getStatement(), parameters);
	}

	static void bind(PreparedStatement statement, Object[] parameters) throws SQLException {
		for (int i = 0; i < parameters.length; i++) {
			if (parameters[i] instanceof Integer) {
				statement.setInt(i + 1, (Integer)parameters[i]);
			} else {
				statement.setString(i + 1, (String)parameters[i]);
			}
		}
	}

	@Override
	protected final String describe() {
		return Arrays.toString(parameters);
	}
}
