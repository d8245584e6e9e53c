package com.torrorix.indicators;

import com.torrorix.chart.indicator2.ColourStyle;
import com.torrorix.chart.indicator2.Painter;
import com.torrorix.chart.indicator2.PointLabelPainter;
import com.torrorix.chart.indicator2.ReferenceLinePainter;
import com.torrorix.marketgraph.indicator.IndicatorFunction;
import com.torrorix.indicator.MacdHistogram;
import com.torrorix.indicator.MacdParameters;
import com.torrorix.marketdata.ChartLabel;
import com.torrorix.marketdata.DataPoint;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.ValueRange;

import java.awt.Color;
import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;

/** Displays the MACD histogram.
 */
public final class MacdHistogramIndicator extends Indicator
{
	private MacdParameters macdParameters;
	private ColourStyle histogramStyle;

	/** Returns the range of values of this series, always including zero.
	 * @param	barCount	number of bars, from the newest, that the range covers
	 * @return	range of values of this series
	 */
	@Override
	public final ValueRange getRange(int barCount) 
	{
		// A range from zero to a tiny positive value is merged into the series range. This makes
		// the axis always contain zero, even when every histogram value has the same sign.
		ValueRange displayRange = new ValueRange(0.0, 0.0000001);
		ValueRange seriesRange = super.getRange(barCount);
		seriesRange.includeRange(displayRange);
		return seriesRange;
	}

	/** Constructs the function that computes the histogram.
	 * @return	function computing the MACD histogram
	 */
	@Override
	public final IndicatorFunction createFunction()
	{	
		// A new function is built on each call from the parameters read by parse.
		return new MacdHistogram(macdParameters);
	}

	/** Constructs a drawing for this indicator.
	 * @return	a painter for this indicator
	 */
	@Override
	protected final Painter createDrawing()
	{
	    MarketDataSeries histogram = getComputedInput();
		// The histogram is drawn as vertical bars from zero, not as a line.
		return new PointLabelPainter(histogramStyle, histogram, getMapper());
	}

	/** Constructs the zero reference line.
	 * @return	a painter for the background
	 */
	@Override
	protected final Painter createBackground()
	{
		ColourStyle lineStyle = new ColourStyle(Color.black);
		getMapper();
		return new ReferenceLinePainter(lineStyle, 0.0);
	}

	/** Returns a label with the histogram value at the given date.
	 * @param	date	date and time reference
	 * @return	label to display in the header
	 */
	@Override
	public final Drawable render(Date date)
	{
	    MarketDataSeries histogram = getComputedInput();
		// The value is looked up with the same mapping that plots the series, so the label matches
		// the drawn point.
		String text = formatLabel("MACDHistogram", (DataPoint) histogram.getDataPoint(date, getMapping()), getMapping(), 2);
		return new LabelDrawable(new ChartLabel(text, histogramStyle.getColor()));
	}

	/** Loads data from text string.
	 * @param	tokenizer	tokens holding the saved data
	 */
	@Override
	public final void parse(StringTokenizer tokenizer) throws ParseException
	{
		// The MACD parameters are read before the colour style, so saved tokens must appear in
		// that order. Each call replaces both fields.
		macdParameters = new MacdParameters();
		macdParameters.parse(tokenizer);
		histogramStyle = new ColourStyle();
		histogramStyle.parse(tokenizer);
	}
}
