/*
 * Holds the fast and slow EMA parameters and the signal period for MACD, and only parse fills
 * them. Until parse succeeds, the getters return null and 0.
 */
package com.torrorix.indicator;

import com.torrorix.marketdata.CloseSeries;
import com.torrorix.marketdata.NameValuePair;

import java.text.ParseException;
import java.util.StringTokenizer;

public final class MacdParameters {
	private PeriodicParameters fastPeriods;
	private PeriodicParameters slowPeriods;
	private int signalPeriod;

	public final PeriodicParameters getFastPeriods() {
		return this.fastPeriods;
	}

	public final PeriodicParameters getSlowPeriods() {
		return this.slowPeriods;
	}

	public final int getSignalPeriod() {
		return this.signalPeriod;
	}

	public final void parse(StringTokenizer params) throws ParseException {
		NameValuePair parameter;
		int fastPC = 0, slowPC = 0, signalPC = 0, parameterCount = 0;
		// Reads at most four tokens, each split by NameValuePair. Unrecognised names still count
		// toward the four, and any name left out keeps the value 0. Integer.parseInt throws
		// NumberFormatException on a value that is not an integer.
		for(parameterCount = 0; parameterCount < 4 && params.hasMoreTokens(); parameterCount++) {
			parameter = new NameValuePair(params.nextToken());

			if (parameter.getName().equals("Period1")) {
				fastPC = Integer.parseInt(parameter.getValue());
			} else if (parameter.getName().equals("Period2")) {
				slowPC = Integer.parseInt(parameter.getValue());
			} else if (parameter.getName().equals("SignalLinePeriod")) {
				signalPC = Integer.parseInt(parameter.getValue());
			} else if (parameter.getName().equals("Source")) {
				parameter.getValue();				
			}
		}
		// The error offset carries the number of tokens that were read.
		if (parameterCount != 4) {
			throw new ParseException("Missing parameter in MACDIndicator.parse ()," +
					" expected 4, actually ", parameterCount);
		}
		
		// Found all parameters - set the values
		fastPeriods = new PeriodicParameters(fastPC, new CloseSeries());
		slowPeriods = new PeriodicParameters(slowPC, new CloseSeries());
		signalPeriod  = signalPC; 
	}
}
