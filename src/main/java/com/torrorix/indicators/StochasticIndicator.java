package com.torrorix.indicators;

import com.torrorix.chart.indicator2.ColourStyle;
import com.torrorix.chart.indicator2.CompositePainter;
import com.torrorix.chart.indicator2.Painter;
import com.torrorix.chart.indicator2.PolylinePainter;
import com.torrorix.chart.indicator2.ReferenceLinePainter;
import com.torrorix.marketgraph.indicator.IndicatorFunction;
import com.torrorix.indicator.PeriodicParameters;
import com.torrorix.indicator.SimpleMovingAverage;
import com.torrorix.marketdata.ChartLabel;
import com.torrorix.marketdata.DataPoint;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.ValueRange;

import java.awt.Color;
import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;

/** Computes a stochastic oscillator over a number of prices.
 */
public final class StochasticIndicator extends Indicator
{
	private PeriodicParameters stochasticParameters;
	private ColourStyle stochasticStyle;
	/**
	 * Both inner indicators are built in parse from fixed strings and stay null until parse has
	 * run.
	 */
	private Indicator percentKIndicator;
	private Indicator movingAverageIndicator;

	/** Computes %D as a moving average of the smoothed %K series.
	 * @return	the %D series
	 */
	@Override
	public final MarketDataSeries getComputedInput()
	{
	    // The chain is input, then %K (period 5), then a period-3 average, then an average using
	    // the parsed parameters, which gives %D. Inputs are rewired and everything is recomputed
	    // on every call; nothing is cached.
	    percentKIndicator.setInput(getInput());
	    movingAverageIndicator.setInput(percentKIndicator.getComputedInput());
		SimpleMovingAverage movingAverage = new SimpleMovingAverage(stochasticParameters);

		return movingAverage.compute(movingAverageIndicator.getComputedInput());
	}

	/** Returns the range of values of this series.
	 * @param	barCount	number of bars, from the newest, that the range covers
	 * @return	range of values of this series
	 */
	@Override
	public final ValueRange getRange(int barCount) 
	{
		return new ValueRange(0.0, 100.0);
	}

	/** Constructs the function that averages the values.
	 * @return	function that averages the values
	 */
	@Override
	public final IndicatorFunction createFunction()
	{
		// This is the same averaging as the last step of getComputedInput.
		return new SimpleMovingAverage(stochasticParameters);
	}

	/** Constructs a drawing for this indicator.
	 * @return	a painter for this indicator
	 */
	@Override
	protected final Painter createDrawing()
	{
		CompositePainter painter = new CompositePainter();
		// wires the inputs of the %K and moving-average indicators before drawing
		getComputedInput();
		// The smoothed %K line is added before the %D line.
		painter.add(movingAverageIndicator.buildDrawing());
		painter.add(new PolylinePainter(stochasticStyle, getComputedInput(), getMapper()));
		return painter;
	}

	/** Constructs the reference lines at 30 and 70.
	 * @return	a painter for the background
	 */
	@Override
	protected final Painter createBackground()
	{
		CompositePainter painter = new CompositePainter();
		ColourStyle lowerStyle = new ColourStyle(new Color(150, 150, 150));
		getMapper();
		painter.add(new ReferenceLinePainter(lowerStyle, 30.0));
		ColourStyle upperStyle = new ColourStyle(new Color(150, 150, 150));
		getMapper();
		painter.add(new ReferenceLinePainter(upperStyle, 70.0));
		return painter;
	}

	/** Returns labels with the %K and %D values.
	 * @param	date	date and time reference
	 * @return	labels to display in the header
	 */
	@Override
	public final Drawable render(Date date)
	{
	    // This series is %D, as returned by getComputedInput.
	    MarketDataSeries percentD = getComputedInput();

		String text = formatLabel("%D", (DataPoint) percentD.getDataPoint(date, getMapping()), getMapping(), 2);
		
		CompositeDrawable primitives; 
		primitives = new CompositeDrawable();
		

		// This series is valid here because getComputedInput above has just rewired the inner
		// indicators. It is the smoothed %K and is labelled "Stochastic %K".
		MarketDataSeries average = movingAverageIndicator.getComputedInput();
		DataPoint point = (DataPoint) average.getDataPoint(date, getMapping());
		String averageText = formatLabel("Stochastic %K", point, movingAverageIndicator.getMapping(), 2);
		primitives.add(new LabelDrawable(new ChartLabel(averageText, Color.darkGray)));

		// The %D label is added after the %K label.
		primitives.add(new LabelDrawable(new ChartLabel(text, stochasticStyle.getColor())));
		return primitives;
	}

	/** Loads data from the text string.
	 * @param	tokenizer	tokens holding the saved data
	 * @exception	ParseException	unknown or missing parameter
	 */
	@Override
	public final void parse(StringTokenizer tokenizer) throws ParseException
	{
	    stochasticParameters = PeriodicParameters.parse(tokenizer);
		stochasticStyle = new ColourStyle();
		stochasticStyle.parse(tokenizer);
		
		// The %K period of 5 and the smoothing period of 3 are fixed. Only the final %D average
		// takes its period from the tokens.
		percentKIndicator = Indicator.parseIndicator("IndicatorName=StochasticPercentKIndicator Period=5 Source=Close StyleColour=DarkGray");
		movingAverageIndicator = Indicator.parseIndicator("IndicatorName=MA Period=3 Source=Derived StyleColour=DarkGray");
	}
}
