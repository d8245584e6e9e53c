package com.torrorix.indicators;

import com.torrorix.chart.indicator2.ColourStyle;
import com.torrorix.chart.indicator2.Painter;
import com.torrorix.chart.indicator2.PolylinePainter;
import com.torrorix.marketgraph.indicator.IndicatorFunction;
import com.torrorix.indicator.PeriodicParameters;
import com.torrorix.indicator.SimpleMovingAverage;
import com.torrorix.marketdata.ChartLabel;
import com.torrorix.marketdata.DataPoint;
import com.torrorix.marketdata.MarketDataSeries;

import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;

/** Displays a simple moving average over a number of prices.
 */
public final class MovingAverageIndicator extends Indicator
{
	private PeriodicParameters averageParameters;
	private ColourStyle averageStyle;

	/** Constructs the function that computes the average.
	 * @return	function that averages the prices
	 */
	@Override
	public final IndicatorFunction createFunction()
	{	
		// A new averaging function is built on each call from the parsed period parameters.
		return new SimpleMovingAverage(averageParameters);
	}

	/** Constructs a drawing for this indicator.
	 * @return	a painter for this indicator
	 */
	@Override
	protected final Painter createDrawing()
	{
		return new PolylinePainter(averageStyle, getComputedInput(), getMapper());
	}

	/** Returns a label with the average at the given date.
	 * @param	date	date and time reference
	 * @return	labels to display
	 */
	@Override
	public final Drawable render(Date date)
	{
	    MarketDataSeries movingAverage = getComputedInput();
		// render and renderSecondary read the same computed series at the same date. Only the
		// label prefix differs.
		String text = buildAverageLabel((DataPoint) movingAverage.getDataPoint(date, getMapping()), "Average");
		return new LabelDrawable(new ChartLabel(text, averageStyle.getColor()));
	}

	/** Returns a label with the adjusted close average at the given date.
	 * @param	date	date and time reference
	 * @return	labels to display
	 */
	@Override
	public final Drawable renderSecondary(Date date)
	{
	    MarketDataSeries movingAverage = getComputedInput();

		// The "adjusted close" wording is only label text; the value comes from the same series
		// and mapping as render.
		String text = buildAverageLabel((DataPoint) movingAverage.getDataPoint(date, getMapping()), "Adj.CloseAverage");
		return new LabelDrawable(new ChartLabel(text, averageStyle.getColor()));
	}

	/**
	 * This puts the period in parentheses after the label before formatting. For example, period
	 * 20 with "Average" gives "Average(20)".
	 */
	private String buildAverageLabel(DataPoint average, String label)
	{
		StringBuilder text = new StringBuilder(label).append("(");
		text.append(averageParameters.getPeriod()).append(")");
		return formatLabel(text.toString(), average, getMapping(), 2);
	}

	/** Loads data from text string.
	 * @param	tokenizer	tokens holding the saved data
	 * @exception	ParseException	unknown or missing parameter
	 */
	@Override
	public final void parse(StringTokenizer tokenizer) throws ParseException
	{
		// The period parameters come before the colour, so averageParameters is set before any
		// label is built.
		averageParameters = PeriodicParameters.parse(tokenizer);
		averageStyle = new ColourStyle();
		averageStyle.parse(tokenizer);
	}
}
