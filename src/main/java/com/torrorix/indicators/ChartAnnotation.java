package com.torrorix.indicators;

import com.torrorix.chart.indicator2.BarStyle;
import com.torrorix.chart.indicator2.IndicatorStyle;
import com.torrorix.chart.indicator2.MarkerStyle;
import com.torrorix.chart.indicator2.Painter;
import com.torrorix.chart.indicator2.PolylineStyle;
import com.torrorix.chart.indicator2.ValueMapper;
import com.torrorix.marketgraph.indicator.IndicatorFunction;
import com.torrorix.indicator.PassThroughIndicator;
import com.torrorix.marketdata.ChartLabel;
import com.torrorix.marketdata.DateFormatter;
import com.torrorix.marketdata.HighLowAccessor;
import com.torrorix.marketdata.MarketData;
import com.torrorix.marketdata.NameValuePair;
import com.torrorix.marketdata.TimeScaleType;
import com.torrorix.marketdata.ValueRange;

import java.awt.Color;
import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**	Displays the price series as a line, OCHL or candlesticks.
 */
public final class ChartAnnotation extends Indicator
{
	/**
	 * The logger is shared by name with the indicator package, not tied to this class.
	 */
	private static final Logger logger = Logger.getLogger("com.torrorix.marketgraph.indicator");

	private IndicatorStyle priceStyle;
	private String instrumentName;
	private TimeScaleType timeScale;

	/**	Constructs the indicator with an empty instrument name and a default time scale.
	 */
	public ChartAnnotation()
	{
		// Both fields are set to non-null values, so header labels can be built before
		// setInstrument is called.
		setInstrument("", new TimeScaleType());
	}

	/**	Sets the instrument name and time scale.
	 * @param	name		instrument name
	 * @param	timeScale	time scale
	 */
	public final void setInstrument(String name, TimeScaleType timeScale)
	{
		instrumentName = name;
		this.timeScale = timeScale;
	}

	/**	Returns the range of values of the series.
	 * @param	barCount	number of bars, from the newest, that the range covers
	 * @return	range of values of the series
	 */
	@Override
	public final ValueRange getRange(int barCount) 
	{
		// The range is taken from each bar's high and low, so the axis covers whole bars rather
		// than just closes. It is then widened.
		ValueRange range = new ValueRange(getComputedInput(), new HighLowAccessor(), barCount);
		range.widen();
		return range;
	}

	/**	Constructs the function for the prices.
	 * @return	pass-through function that returns all prices
	 */
	@Override
	public final IndicatorFunction createFunction()
	{
		return new PassThroughIndicator();
	}

	/**	Returns the value mapper of the price style.
	 * @param	atLow	true to anchor the overlay at the low
	 * @return	value mapper for the prices
	 */
	@Override
	protected final ValueMapper getDefaultMapper(boolean atLow)
	{
		// priceStyle exists only after parse, so this method and createDrawing need parse to have
		// run first.
		return priceStyle.createMapper(atLow);
	}

	/**	Constructs a drawing for this indicator.
	 * @return	a painter for this indicator
	 */
	@Override
	protected final Painter createDrawing()
	{
		// The chosen price style decides how bars are drawn: as markers, a polyline or
		// candlesticks.
		return priceStyle.createPainter(getComputedInput());
	}

	/**	Returns the labels with the instrument, time scale, date and close price.
	 * @param	date	date and time reference
	 * @return	labels to display in the header
	 */
	@Override
	public final Drawable render(Date date)
	{
		CompositeDrawable graphLabels = new CompositeDrawable();

		// The header order is instrument, time scale and date, then the close label.
		addInstrumentTimeScaleAndDate(date, graphLabels);

		StringBuilder text = new StringBuilder("Close=");
		// The cast requires the pass-through series to hold MarketData points.
		MarketData priceBar = (MarketData)getComputedInput().getDataPoint(date, getMapping());
		text.append(priceBar.getClose());

		graphLabels.add(new LabelDrawable(new ChartLabel(text.toString(), Color.black)));

		return graphLabels;
	}

	private void addInstrumentTimeScaleAndDate(Date date, CompositeDrawable graphLabels)
	{
		LabelDrawable instrument = new LabelDrawable(new ChartLabel(instrumentName, Color.black), true, false);
		LabelDrawable period = new LabelDrawable(new ChartLabel(this.timeScale.getName(), Color.blue), true, true);

		graphLabels.add(instrument);
		graphLabels.add(period);

		String text;
		try
		{
			// If formatting fails, the message is logged and the fixed text "Date" is shown, so
			// the header is still built.
			text = DateFormatter.format(date);
		}
		catch (Exception e0)
		{
			logger.logp(Level.WARNING, "PriceIndicator", "addDateInstrumentAndTimeScaleAndDate", e0.getMessage());

			text = "Date";
		}

		LabelDrawable dateLabel = new LabelDrawable(new ChartLabel(text, Color.blue), true, true);
		graphLabels.add(dateLabel);
	}

	/**	Returns the labels with the instrument, time scale, date and all prices of the bar.
	 * @param	date	date and time reference
	 * @return	labels to display in the header
	 */
	@Override
	public final Drawable renderSecondary(Date date)
	{
		CompositeDrawable graphLabels = new CompositeDrawable();

		addInstrumentTimeScaleAndDate(date, graphLabels);

		MarketData priceBar = (MarketData)getComputedInput().getDataPoint(date, getMapping());
		// Each field is prefixed with a space, so the text begins with " Close=". The close uses
		// its text form, while the other prices are appended directly.
		StringBuilder text = new StringBuilder("");
		text.append(" Close=");
		text.append(priceBar.getCloseText());

		text.append(" Open=");
		text.append(priceBar.getOpen());

		text.append(" High=");
		text.append(priceBar.getHigh());

		text.append(" Low=");
		text.append(priceBar.getLow());

		text.append(" AdjustedClose=");
		text.append(priceBar.getAdjustedClose());

		graphLabels.add(new LabelDrawable(new ChartLabel(text.toString(), Color.black)));

		return graphLabels;
	}

	/**	Loads data from the text string.
	 * @param	tokenizer	tokens holding the saved data
	 * @exception	ParseException	unknown parameter or price style
	 */
	@Override
	public final void parse(StringTokenizer tokenizer) throws ParseException
	{
		// The first token must be "PriceStyle=" followed by OCHL, Line or Candlestick. These map
		// to MarkerStyle, PolylineStyle and BarStyle. Matching is case-sensitive, and any other
		// name or value throws ParseException at offset 0.
		NameValuePair pair = new NameValuePair(tokenizer.nextToken());
		if (pair.getName().equals("PriceStyle"))
		{
			if (pair.getValue().equals("OCHL")) priceStyle = new MarkerStyle();
			else if (pair.getValue().equals("Line")) priceStyle = new PolylineStyle();
			else if (pair.getValue().equals("Candlestick")) priceStyle = new BarStyle();
			else throw new ParseException("Unknown PriceStyle in PriceIndicatorStyle.parse () ", 0);

			// The chosen style reads the remaining tokens itself.
			priceStyle.parse(tokenizer);
		}
		else throw new ParseException("Unknown parameter PriceIndicatorStyle.parse () ", 0);
	}
}
