/*
 * Computes the stochastic %K line. For each window of period consecutive points starting at index
 * i, it finds the highest high and lowest low and places the close of point i within that range as
 * a percent. Only the period is taken from the parameters; high, low and close come straight from
 * MarketData. n points give n - period + 1 values in input order.
 */
package com.torrorix.indicator;

import com.torrorix.marketdata.DataPoint;
import com.torrorix.marketdata.DefaultValueAccessor;
import com.torrorix.marketdata.MarketData;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.ValueAccessor;

public final class StochasticOscillator extends Indicator {
	private final PeriodicParameters periodParameters;
	private final ValueAccessor series;
	
	public StochasticOscillator(PeriodicParameters periodParameters) {
		this.periodParameters = periodParameters;
		this.series = new DefaultValueAccessor();
	}

	public MarketDataSeries compute(MarketDataSeries dataSeries) {
		int length = dataSeries.size();
		int period = periodParameters.getPeriod();

		MarketDataSeries kLine = new MarketDataSeries();
		MarketData data, windowData;
		
		double percentK, highestHigh, lowestLow, close;
		for(int i = 0; i + period <= length; i++) {			
			data  = (MarketData)dataSeries.get(i);
			highestHigh = data.getHigh();
			lowestLow   = data.getLow();
			close       = data.getClose();
			
			for (int j = 1; j < period; j++) {
				windowData = (MarketData)dataSeries.get(i+j);
				if (windowData.getHigh() > highestHigh) highestHigh = windowData.getHigh(); 
				if (windowData.getLow() < lowestLow) lowestLow = windowData.getLow(); 
			}
			
			// A flat range, or a close above the range, yields 100.
			if ((highestHigh - lowestLow) <= 0) {
				percentK = 100.0;
			} else if ((close - lowestLow) > (highestHigh - lowestLow)) {
				percentK = 100.0;
			} else {
				// For example, a high of 110, a low of 90 and a close of 105 give 15 / 20 * 100 =
				// 75.
				percentK = ((close - lowestLow) / (highestHigh - lowestLow) ) * 100.0;
			}
			
			kLine.add(new DataPoint(data.getDate(), percentK));
		}
		
		return kLine;	
	}
	
	public final ValueAccessor getSeries() {
		return this.series;
	}

}
