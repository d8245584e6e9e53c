package com.torrorix.indicators;

import com.torrorix.chart.indicator2.ColourStyle;
import com.torrorix.chart.indicator2.Painter;
import com.torrorix.chart.indicator2.PolylinePainter;
import com.torrorix.marketgraph.indicator.IndicatorFunction;
import com.torrorix.indicator.SeededIndicator;
import com.torrorix.marketdata.ChartLabel;

import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * This plots on-balance volume computed by SeededIndicator. Its only saved setting is the line
 * colour.
 */
public final class ObvIndicator extends Indicator
{
	private ColourStyle obvStyle;

	/**	Constructs the function that computes the on-balance volume.
	 * @return	function computing the on-balance volume
	 */
	@Override
	public final IndicatorFunction createFunction()
	{
		return new SeededIndicator();
	}

	/**	Constructs a drawing for this indicator.
	 * @return	a painter for this indicator
	 */
	@Override
	protected final Painter createDrawing()
	{
		return new PolylinePainter(obvStyle, getComputedInput(), getMapper());
	}

	/**	Returns a label for this indicator's description.
	 * @param	date	date and time reference
	 * @return	text label for this indicator's description
	 */
	@Override
	public final Drawable render(Date date)
	{
		StringBuilder text = new StringBuilder("OnBalanceVolume");
		// The label is the fixed name alone. No value is looked up for the given date.
		return new LabelDrawable(new ChartLabel(text.toString(), obvStyle.getColor()), false);
	}

	/**	Loads data from the text string.
	 * @param	tokenizer	tokens holding the saved data
	 * @exception	ParseException	unknown or missing parameter
	 */
	@Override
	public final void parse(StringTokenizer tokenizer) throws ParseException
	{
		// Only a colour style is read; the function takes no period.
		obvStyle = new ColourStyle();
		obvStyle.parse(tokenizer);
	}
}
