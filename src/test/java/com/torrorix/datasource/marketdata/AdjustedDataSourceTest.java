package com.torrorix.datasource.marketdata;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torrorix.marketdata.ChartStyle;
import com.torrorix.marketdata.MarketData;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.TimeScaleType;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

/** Daily bars of the first half of 2024 aggregated to each time scale the chart form offers. */
class AdjustedDataSourceTest {

	/** Weekdays from Monday 1 January to Friday 28 June 2024, newest first; bar k opens at k. */
	static MarketDataSeries daily() {
		MarketDataSeries series = new MarketDataSeries();
		Calendar day = new GregorianCalendar(2024, Calendar.JANUARY, 1);
		for (int k = 0; day.get(Calendar.MONTH) < Calendar.JULY; day.add(Calendar.DAY_OF_MONTH, 1)) {
			if (day.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && day.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
				series.add(0, new MarketData(day.getTime(), k, k + 1, k - 1, k + 0.5, 1, k + 0.5));
				k++;
			}
		}
		return series;
	}

	static MarketDataSeries scaled(String scale) {
		return new AdjustedDataSource(new DelegatingMarketDataSource(null) {
			@Override
			public MarketDataSeries getMarketData(String forumId, ChartStyle chartStyle) {
				return daily();
			}
		}, new TimeScaleType(scale)).getMarketData("X", new ChartStyle());
	}

	/** The newest bar of the scale: bars, then its open, high, low, close and volume. */
	static void assertNewest(String scale, int bars, int days) {
		MarketDataSeries series = scaled(scale);
		assertEquals(bars, series.size(), scale);
		MarketData newest = (MarketData) series.get(0);
		double first = 130 - days;
		assertEquals(first + " " + (129 + 1.0) + " " + (first - 1) + " " + 129.5 + " " + (double) days,
				newest.getOpen() + " " + newest.getHigh() + " " + newest.getLow() + " " + newest.getClose() + " " + newest.getVolume(), scale);
		assertEquals(((MarketData) daily().get(0)).getDate(), newest.getDate(), scale);
	}

	@Test
	void eachTimeScaleGivesBarsOfItsLength() {
		assertNewest("Daily", 130, 1);
		assertNewest("Weekly", 26, 5);
		assertNewest("Monthly", 6, 20);
		assertNewest("Quarterly", 2, 65);
	}
}
