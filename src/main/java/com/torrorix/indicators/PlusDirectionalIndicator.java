package com.torrorix.indicators;

import com.torrorix.chart.indicator2.ColourStyle;
import com.torrorix.chart.indicator2.Painter;
import com.torrorix.chart.indicator2.PolylinePainter;
import com.torrorix.marketgraph.function.RangeDifference;
import com.torrorix.indicator.DualSmoothedIndicator;
import com.torrorix.marketgraph.indicator.IndicatorFunction;
import com.torrorix.indicator.PeriodicParameters;
import com.torrorix.marketdata.ChartLabel;
import com.torrorix.marketdata.DataPoint;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.ValueRange;

import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;

/**	Displays the plus directional indicator (+DI).
 */
public final class PlusDirectionalIndicator extends Indicator
{
	private PeriodicParameters directionalParameters;
	private ColourStyle directionalStyle;

	/**	Returns the range of values on this series.
	 * @param	barCount	number of bars, from the newest, that the range covers
	 * @return	range of values on this series
	 */
	@Override
	public final ValueRange getRange(int barCount) 
	{
	    // The range comes only from the computed values, with no forced zero and no widening.
	    return new ValueRange(getComputedInput(), getMapping(), barCount);
	}

	/**	Constructs the function that computes the +DI.
	 * @return	function computing the +DI
	 */
	@Override
	public final IndicatorFunction createFunction()
	{
		// This is the same smoothing as -DI, but with RangeDifference as the distance function.
		return new DualSmoothedIndicator(directionalParameters, new RangeDifference());
	}
	 
	/**	Constructs a drawing for this indicator.
	 * @return	a painter for this indicator
	 */
	@Override
	protected final Painter createDrawing()
	{
		// The line is plotted with the mapping from getMapper.
		return new PolylinePainter(directionalStyle, getComputedInput(), getMapper());
	}

	/**	Returns a label for the display date.
	 * @param	date	display date
	 * @return	text label for the display date
	 */
	@Override
	public final Drawable render(Date date)
	{
	    MarketDataSeries plusDirectional = getComputedInput();
		// The lookup and the formatting use the same mapping as the drawn line.
		String text = formatLabel("+DI", (DataPoint) plusDirectional.getDataPoint(date, getMapping()), getMapping(), 2);
		return new LabelDrawable(new ChartLabel(text, directionalStyle.getColor()));
	}

	/**	Loads data from text string.
	 * @param	tokenizer	tokens holding the saved data
	 */
	@Override
	public final void parse(StringTokenizer tokenizer) throws ParseException
	{
		// The period parameters are read before the colour, so saved tokens must keep that order.
		directionalParameters = PeriodicParameters.parse(tokenizer);
		directionalStyle = new ColourStyle();
		directionalStyle.parse(tokenizer);
	}
}
