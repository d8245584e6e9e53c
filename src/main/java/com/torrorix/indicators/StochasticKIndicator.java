package com.torrorix.indicators;

import com.torrorix.chart.indicator2.ColourStyle;
import com.torrorix.chart.indicator2.Painter;
import com.torrorix.chart.indicator2.PolylinePainter;
import com.torrorix.marketgraph.indicator.IndicatorFunction;
import com.torrorix.indicator.PeriodicParameters;
import com.torrorix.indicator.StochasticOscillator;
import com.torrorix.marketdata.ChartLabel;
import com.torrorix.marketdata.DataPoint;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.ValueRange;

import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;

/** Computes a stochastic oscillator over a number of prices.
 */
public final class StochasticKIndicator extends Indicator
{
	private PeriodicParameters stochasticKParameters;
	private ColourStyle stochasticKStyle;

	/** Returns the range of values of this series.
	 * @param	barCount	number of bars, from the newest, that the range covers
	 * @return	range of values of this series
	 */
	@Override
	public final ValueRange getRange(int barCount) 
	{
		// The axis is fixed at 0 to 100 whatever the data; barCount is not used.
		return new ValueRange(0.0, 100.0);
	}

	/** Constructs the function that computes %K.
	 * @return	function computing the stochastic oscillator
	 */
	@Override
	public final IndicatorFunction createFunction()
	{
		// This is raw %K with the parsed period and no smoothing.
		return new StochasticOscillator(stochasticKParameters);
	}

	/** Constructs a drawing for this indicator.
	 * @return	a painter for this indicator
	 */
	@Override
	protected final Painter createDrawing()
	{
		// The line is plotted with the mapping from getMapper.
		return new PolylinePainter(stochasticKStyle, getComputedInput(), getMapper());
	}

	/** Returns a label with the %K value at the given date.
	 * @param	date	date and time reference
	 * @return	labels to display in the header
	 */
	@Override
	public final Drawable render(Date date)
	{
	    MarketDataSeries percentK = getComputedInput();

		// The lookup and the formatting use the same mapping as the drawn line.
		String text = formatLabel("Stochastic %K", (DataPoint) percentK.getDataPoint(date, getMapping()), getMapping(), 2);
		return new LabelDrawable(new ChartLabel(text, stochasticKStyle.getColor()));
	}

	/** Loads data from the text string.
	 * @param	tokenizer	tokens holding the saved data
	 * @exception	ParseException	unknown or missing parameter
	 */
	@Override
	public final void parse(StringTokenizer tokenizer) throws ParseException
	{
	    // The period parameters are read before the colour, so saved tokens must keep that order.
	    stochasticKParameters = PeriodicParameters.parse(tokenizer);
		stochasticKStyle = new ColourStyle();
		stochasticKStyle.parse(tokenizer);
	}
}
