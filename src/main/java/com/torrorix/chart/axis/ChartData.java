package com.torrorix.chart.axis;

import com.torrorix.marketdata.MarketData;
import com.torrorix.marketdata.MarketDataSeries;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps dates to x positions in a plot of the given width. Each bar of the price series takes
 * SPACING pixels; the newest bar is at the right edge, and bars that do not fit map below 0.
 */
public final class ChartData {
	public static final double SPACING = 4;

	private final MarketDataSeries prices;
	private final double width;
	private final Map<Date, Integer> indexes = new HashMap<Date, Integer>();

	public ChartData(MarketDataSeries prices, double width) {
		this.prices = prices;
		this.width = width;
		for (int i = prices.size() - 1; i >= 0; i--) {
			indexes.put(((MarketData)prices.get(i)).getDate(), i);
		}
	}

	public final double toX(Date date) {
		Integer index = indexes.get(date);
		int i = 0;
		if (index == null) {
			// The nearest earlier bar.
			while (i < prices.size() && ((MarketData)prices.get(i)).getDate().after(date)) {
				i++;
			}
		} else {
			i = index;
		}
		return i >= getSize() ? -1 : width - (i + 0.5) * SPACING;
	}

	//The number of bars shown.
	public final int getSize() {
		return Math.min(prices.size(), (int)(width / SPACING));
	}

	public final double getWidth() {
		return width;
	}
}
