package com.torrorix.indicators;

import com.torrorix.chart.indicator2.ColourStyle;
import com.torrorix.chart.indicator2.CompositePainter;
import com.torrorix.chart.indicator2.Painter;
import com.torrorix.chart.indicator2.PolylinePainter;
import com.torrorix.chart.indicator2.ReferenceLinePainter;
import com.torrorix.chart.indicator2.ValueMapper;
import com.torrorix.marketgraph.indicator.IndicatorFunction;
import com.torrorix.indicator.MacdIndicator;
import com.torrorix.indicator.MacdParameters;
import com.torrorix.marketdata.ChartLabel;
import com.torrorix.marketdata.DataPoint;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.ValueRange;

import java.awt.Color;
import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;

/** Displays the MACD line together with its signal line.
 */
public final class MacdSignalIndicator extends Indicator
{
	private MacdParameters macdParameters;
	private ColourStyle macdStyle;
	private ColourStyle signalStyle;
	/**
	 * This holds the MACD function itself. Besides computing, it supplies the signal line series
	 * and its mapping to the range, drawing and labels.
	 */
	private MacdIndicator macdFunction;

	/** Returns the range of values of this series.
	 * @param	barCount	number of bars, from the newest, that the range covers
	 * @return	range of values of this series
	 */
	@Override
	public final ValueRange getRange(int barCount) 
	{
		ValueRange macdRange = new ValueRange(getComputedInput(), getMapping(), barCount);
		// macdFunction is set only by createFunction, so createFunction must have run before
		// this method, createDrawing or render.
		ValueRange signalRange = new ValueRange(macdFunction.getSignalLine(), macdFunction.getSignalSeries(), barCount);
		
		// Starting from a tiny range at zero keeps zero on the axis. Both the MACD and signal
		// ranges are then merged before widening.
		ValueRange range = new ValueRange(0.0, 0.0000001);
		range.includeRange(macdRange);
		range.includeRange(signalRange);
		range.widen();
		return range;
	}

	/** Constructs the MACD function once and reuses it afterwards.
	 * @return	function computing the MACD and signal lines
	 */
	@Override
	public final IndicatorFunction createFunction()
	{
	    // The same instance is returned on every later call, so the signal line read elsewhere
	    // comes from this function. Parameters are captured on the first call only.
	    if (macdFunction != null) return macdFunction;
	    
	   	macdFunction = new MacdIndicator(macdParameters);
	   	return macdFunction;
	}
    
	/** Constructs a drawing for this indicator.
	 * @return	a painter for this indicator
	 */
	@Override
	protected final Painter createDrawing()
	{
	    CompositePainter painter = new CompositePainter();
	    // The signal line is plotted with a mapper built from its own series rather than this
	    // indicator's mapper.
	    painter.add(new PolylinePainter(signalStyle, macdFunction.getSignalLine(), new ValueMapper(macdFunction.getSignalSeries())));
	    painter.add(new PolylinePainter(macdStyle, getComputedInput(), getMapper()));
		return painter;
	}

	/** Constructs the zero reference line.
	 * @return	a painter for the background
	 */
	@Override
	protected final Painter createBackground()
	{
		ColourStyle lineStyle = new ColourStyle(new Color(150, 150, 150));
		getMapper();
		return new ReferenceLinePainter(lineStyle, 0.0);
	}
	
	/** Returns labels with the MACD and signal line values.
	 * @param	date	date and time reference
	 * @return	labels to display
	 */
	@Override
	public final Drawable render(Date date)
	{
	    MarketDataSeries macd = getComputedInput();
		String text = formatLabel("MACD", (DataPoint) macd.getDataPoint(date, getMapping()), getMapping(), 2);
		
		CompositeDrawable primitives = new CompositeDrawable();
		primitives.add(new LabelDrawable(new ChartLabel(text, macdStyle.getColor())));

		// The signal line is looked up and formatted with its own mapping.
		text = formatLabel("SignalLine", (DataPoint) macdFunction.getSignalLine().getDataPoint(date, macdFunction.getSignalSeries()), macdFunction.getSignalSeries(), 2);
		primitives.add(new LabelDrawable(new ChartLabel(text, Color.darkGray)));
		return primitives;
	}

	/** Loads data from text string.
	 * @param	tokenizer	tokens holding the saved data
	 * @exception	ParseException	unknown or missing parameter
	 */
	@Override
	public final void parse(StringTokenizer tokenizer) throws ParseException
	{
		macdParameters = new MacdParameters();
		macdParameters.parse(tokenizer);
		macdStyle = new ColourStyle();
		macdStyle.parse(tokenizer);
		// The signal style is never read from the tokens. It is always dark gray, the same colour
		// as the signal label.
		signalStyle = new ColourStyle(Color.darkGray);
	}
}
