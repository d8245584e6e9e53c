package com.torrorix.datasource.yahoo;

import com.torrorix.database.table.exchange.ExchangeResultSetAdaptor;

/**
 * One exchange row: its suffix is the display name appended to the symbols of the exchange, its code
 * the slug of the group.
 */
public final class DataRow {

	private final ExchangeResultSetAdaptor exchange;

	public DataRow(ExchangeResultSetAdaptor exchange) {
		this.exchange = exchange;
	}

	public final String getDisplayName() {
		return exchange.getSuffix();
	}

	public final String getName() {
		return exchange.getName();
	}

	public final String getSlug() {
		return exchange.getCode();
	}

	@Override
	public final String toString() {
		return exchange.getCode() + ", " + exchange.getName() + ", " + exchange.getSuffix() + ", " + exchange.getCountry() + ", "
				+ exchange.getDelay() + ", " + exchange.getForumGroupId();
	}
}
