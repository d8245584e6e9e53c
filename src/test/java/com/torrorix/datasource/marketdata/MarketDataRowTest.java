/*
 * Parses one Yahoo daily history line with a yyyy-MM-dd date and checks that the close, adjusted
 * close and volume each land in their own field.
 */
package com.torrorix.datasource.marketdata;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torrorix.marketdata.MarketData;

import org.junit.jupiter.api.Test;

class MarketDataRowTest {

	/** Yahoo's daily history columns: Date,Open,High,Low,Close,Adj Close,Volume. */
	@Test
	void yahooRowKeepsVolumeAndAdjustedClose() throws Exception {
		MarketData bar = new MarketDataRow("2018-08-10,6383.6,6394.6,6365.3,6366.8,6360.1,599945300", "yyyy-MM-dd").toMarketData();
		assertEquals(6366.8, bar.getClose());
		assertEquals(6360.1, bar.getAdjustedClose());
		assertEquals(599945300, bar.getVolume());
	}
}
