package com.torrorix.indicators;

import com.torrorix.chart.indicator2.ColourStyle;
import com.torrorix.chart.indicator2.Painter;
import com.torrorix.chart.indicator2.PointLabelPainter;
import com.torrorix.indicator.IdentityIndicator;
import com.torrorix.marketgraph.indicator.IndicatorFunction;
import com.torrorix.marketdata.ChartLabel;
import com.torrorix.marketdata.MarketData;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.ValueOnlyAccessor;
import com.torrorix.marketdata.ValueRange;

import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;

/**	Displays the traded volume.
 */
public final class VolumeIndicator extends Indicator
{
	private ColourStyle volumeStyle;

	/**	Returns the range of values on this series, always including zero.
	 * @param	barCount	number of bars, from the newest, that the range covers
	 * @return	range of values on this series
	 */
	@Override
	public final ValueRange getRange(int barCount) 
	{
	    // A zero-width range at zero is merged in, so the volume axis always contains zero.
	    ValueRange range = new ValueRange(0.0, 0.0);
		// The range is taken from point values only, not from high and low.
		ValueRange volume = new ValueRange(getComputedInput(), new ValueOnlyAccessor(), barCount);
		volume.includeRange(range);
		return volume;
	}

	/**	Constructs the function for the volume.
	 * @return	function that returns the values unchanged
	 */
	@Override
	public final IndicatorFunction createFunction()
	{
		// Volume is passed through unchanged.
		return new IdentityIndicator();
	}
	
	/**	Constructs a drawing for this indicator.
	 * @return	a painter for this indicator
	 */
	@Override
	protected final Painter createDrawing()
	{
		MarketDataSeries volume = getComputedInput();
		// Volume is drawn as vertical bars from zero, not as a line.
		return new PointLabelPainter(volumeStyle, volume, getMapper());
	}

	/**	Returns a label for the display date.
	 * @param	date	display date
	 * @return	text label for the display date
	 */
	@Override
	public final Drawable render(Date date)
	{
	    MarketDataSeries volume = getComputedInput();

		// The point is cast to MarketData here, not DataPoint, so the series must hold MarketData.
		String text = formatLabel("Volume", (MarketData) volume.getDataPoint(date, getMapping()), getMapping(), 0);
		return new LabelDrawable(new ChartLabel(text, volumeStyle.getColor()));
	}

	/**	Loads data from text string.
	 * @param	tokenizer	tokens holding the saved data
	 */
	@Override
	public final void parse(StringTokenizer tokenizer) throws ParseException
	{
		// Only a colour style is read; there is no period.
		volumeStyle = new ColourStyle();
		volumeStyle.parse(tokenizer);
	}
}
