package com.torrorix.indicators;

import com.torrorix.chart.indicator2.ColourStyle;
import com.torrorix.chart.indicator2.CompositePainter;
import com.torrorix.chart.indicator2.Painter;
import com.torrorix.chart.indicator2.PolylinePainter;
import com.torrorix.chart.indicator2.ReferenceLinePainter;
import com.torrorix.marketgraph.indicator.IndicatorFunction;
import com.torrorix.indicator.PeriodicParameters;
import com.torrorix.indicator.RelativeStrengthIndex;
import com.torrorix.marketdata.ChartLabel;
import com.torrorix.marketdata.DataPoint;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.ValueRange;

import java.awt.Color;
import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;

/**	Computes and displays a relative strength index via a number of values.
 */
public final class RsiIndicator extends Indicator
{
	private PeriodicParameters rsiParameters;
	private ColourStyle rsiStyle;

	/**	Returns the range of values on this series.
	 * @param	barCount	number of bars, from the newest, that the range covers
	 * @return	range of values on this series
	 */
	@Override
	public final ValueRange getRange(int barCount) 
	{
		// The axis is fixed at 0 to 100 whatever the data; barCount is not used.
		return new ValueRange(0.0, 100.0);
	}

	/**	Constructs the function that computes the RSI.
	 * @return	function computing the RSI
	 */
	@Override
	public final IndicatorFunction createFunction()
	{
		// A new RSI function is built on each call from the parsed period parameters.
		return new RelativeStrengthIndex(rsiParameters);
	}

	/**	Constructs a drawing for this indicator.
	 * @return	a painter for this indicator
	 */
	@Override
	protected final Painter createDrawing()
	{
		return new PolylinePainter(rsiStyle, getComputedInput(), getMapper());
	}

	/**	Constructs the reference lines at 30 and 70.
	 * @return	a painter for the background
	 */
	@Override
	protected final Painter createBackground()
	{
		// This draws two separate gray lines, at 30 and 70, each with its own style instance.
		CompositePainter primitives = new CompositePainter();
		ColourStyle lowerStyle = new ColourStyle(new Color(150, 150, 150));
		getMapper();
		primitives.add(new ReferenceLinePainter(lowerStyle, 30.0));
		ColourStyle upperStyle = new ColourStyle(new Color(150, 150, 150));
		getMapper();
		primitives.add(new ReferenceLinePainter(upperStyle, 70.0));
		return primitives;
	}

	/**	Returns a label with the RSI value at the given date.
	 * @param	date	view date
	 * @return	labels to display in the header
	 */
	@Override
	public final Drawable render(Date date)
	{
	    MarketDataSeries relativeStrengthIndex = getComputedInput();
		// The label uses the same mapping as the plotted line.
		String text = formatLabel("RSI", (DataPoint) relativeStrengthIndex.getDataPoint(date, getMapping()), getMapping(), 0);
		return new LabelDrawable(new ChartLabel(text, rsiStyle.getColor()));
	}

	/**	Loads data from the text string.
	 * @param	tokenizer	tokens holding the saved data
	 */
	@Override
	public final void parse(StringTokenizer tokenizer) throws ParseException
	{
	    // The period parameters are read before the colour, so saved tokens must keep that order.
	    rsiParameters = PeriodicParameters.parse(tokenizer);
		rsiStyle = new ColourStyle();
		rsiStyle.parse(tokenizer);
	}
}
