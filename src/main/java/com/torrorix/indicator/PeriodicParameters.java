package com.torrorix.indicator;

import com.torrorix.marketdata.CloseSeries;
import com.torrorix.marketdata.DefaultValueAccessor;
import com.torrorix.marketdata.NameValuePair;
import com.torrorix.marketdata.ValueAccessor;

import java.text.ParseException;
import java.util.StringTokenizer;

/**
 * Period and value source of an indicator 
 *
 */
public final class PeriodicParameters {
	/**
	 * Not final, because parse fills these after the private constructor has run.
	 */
	private int period;
	private ValueAccessor series;
	
	public PeriodicParameters(int period, ValueAccessor series) {
		setValues(period, series);
	}
	
	/**
	 * Used only by parse, which sets the fields through setValues.
	 */
	private PeriodicParameters() {
		// construction is handled by parser
	}
	
	private void setValues(int period, ValueAccessor series) {
		this.period = period;
		this.series = series;
	}
	
	public final int getPeriod() {
		return this.period;			
	}
	
	public final ValueAccessor getSeries() {
		return this.series;			
	}
	
	/**
	 * Reads at most two tokens and needs exactly two, one of them a Source, or it throws
	 * ParseException with the count as offset. Unrecognised names still count. Source accepts only
	 * Close or Derived. Extra tokens stay in the tokenizer.
	 */
	public static PeriodicParameters parse(StringTokenizer params) throws ParseException {
		NameValuePair parameter;
		int period = 0;
		int parameterCount = 0;
		ValueAccessor source = null;
		PeriodicParameters values = null;
		
		// Expecting 2 values - period and source, excess values are ignored
		for(parameterCount = 0; parameterCount < 2 && params.hasMoreTokens(); parameterCount++) {
			parameter = new NameValuePair(params.nextToken());

			// Period must be integer
			if (parameter.getName().equals("Period")) {
				period = Integer.parseInt(parameter.getValue());
			} else if (parameter.getName().equals("Source")) {
				if (parameter.getValue().equals("Close")) {
					source = new CloseSeries();
					values = new PeriodicParameters();
				} else if (parameter.getValue().equals("Derived")) {
					source = new DefaultValueAccessor();
					values = new PeriodicParameters();
				} else {
					throw new ParseException("Unknown parameter " +
							"PeriodicParameters.parse (): " + parameter.toString(), 0);
				}
			}
		}

		if (parameterCount != 2 || values == null) {
			throw new ParseException("Missing parameter " +
					"PeriodicParameters.parse (), expected 2, actually ", parameterCount);
		}
		
		values.setValues(period, source);
		return values;
	}
}
