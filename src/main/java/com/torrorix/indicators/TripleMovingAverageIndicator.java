/*
 * Combines three moving-average indicators, all built from one saved line, into a single
 * indicator. parse must run first, because it creates the three averages and every other method
 * works through them. setInput passes the same series to all three averages. getRange merges their
 * ranges, and the drawing and labels are composites of the three, in the order first, second,
 * third.
 */
package com.torrorix.indicators;

import com.torrorix.chart.indicator2.CompositePainter;
import com.torrorix.chart.indicator2.Painter;
import com.torrorix.marketgraph.calculation.Function;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.NameValuePair;
import com.torrorix.marketdata.ValueRange;

import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;

public final class TripleMovingAverageIndicator extends Indicator
{
	/**
	 * Set only by parse, so all three stay null until parse has run.
	 */
	private Indicator firstAverage;
	private Indicator secondAverage;
	private Indicator thirdAverage;

	@Override
	public final void setInput(MarketDataSeries source)
	{
	    firstAverage.setInput(source);
	    secondAverage.setInput(source);
	    thirdAverage.setInput(source);
	}

	@Override
	public final Function createFunction()
	{
		// Only the first average's function is returned, so the second and third averages play no
		// part in it.
		return firstAverage.createFunction();
	}
	
	@Override
	public final ValueRange getRange(int barCount) 
	{
		ValueRange firstRange = firstAverage.getRange(barCount);
		ValueRange secondRange = secondAverage.getRange(barCount);
		ValueRange thirdRange = thirdAverage.getRange(barCount);

		// The combined range starts from the first average's range and takes in the lower and
		// upper bounds of the other two.
		ValueRange range = new ValueRange(firstRange);
		range.include(secondRange.getLower(), secondRange.getUpper());
		range.include(thirdRange.getLower(), thirdRange.getUpper());
		return range;
	}

	@Override
	protected final Painter createDrawing()
	{
	    CompositePainter painter = new CompositePainter();
		painter.add(firstAverage.buildDrawing());
		painter.add(secondAverage.buildDrawing());
		painter.add(thirdAverage.buildDrawing());
		return painter;
	}

	@Override
	public final Drawable render(Date date)
	{
	    CompositeDrawable compositeDrawable = new CompositeDrawable();
		compositeDrawable.add(firstAverage.render(date));
		compositeDrawable.add(secondAverage.render(date));
		compositeDrawable.add(thirdAverage.render(date));
		return compositeDrawable;
	}

	@Override
	public final Drawable renderSecondary(Date date)
	{
	    CompositeDrawable primitive = new CompositeDrawable();
		primitive.add(firstAverage.renderSecondary(date));
		primitive.add(secondAverage.renderSecondary(date));
		primitive.add(thirdAverage.renderSecondary(date));
		return primitive;
	}

	/** Loads data from the text string.
	 * @param	tokenizer	tokens holding the saved data
	 * @exception	ParseException	fewer than four parameters
	 */
	@Override
	public final void parse(StringTokenizer tokenizer) throws ParseException
	{
		int count;
		int period0 = 0;
		int period1 = 0;
		int period2 = 0;
		String sourceName = "";
		// At most four tokens are read. A name other than the four known ones still counts toward
		// the four and is ignored, and a repeated name overwrites its earlier value.
		for (count = 0; count < 4 && tokenizer.hasMoreTokens(); count++)
		{
			NameValuePair pair = new NameValuePair(tokenizer.nextToken());
			
			if (pair.getName().equals("Period1"))
			{
				// A non-numeric value throws NumberFormatException from Integer.parseInt, not
				// ParseException.
				period0 = Integer.parseInt(pair.getValue());
			}
			else if (pair.getName().equals("Period2"))
			{
				period1 = Integer.parseInt(pair.getValue());
			}
			else if (pair.getName().equals("Period3"))
			{
				period2 = Integer.parseInt(pair.getValue());
			}
			else if (pair.getName().equals("Source"))
			{
				sourceName = pair.getValue();
			}
		}
		
		// This fires only when fewer than four tokens were available, and the number read is
		// passed as the error offset. Four tokens that lack a period name leave that period at 0.
		if (count != 4) throw new ParseException("Missing parameter in TripleMovingAverageIndicator.parse (), expected 4, actually ", count);

		// For example, Period1=5 with Source=Close gives "IndicatorName=MA Period=5 Source=Close
		// StyleColour=Green1".
		firstAverage = parseIndicator("IndicatorName=MA Period="+period0+" Source="+sourceName+" StyleColour=Green1");
		secondAverage = parseIndicator("IndicatorName=MA Period="+period1+" Source="+sourceName+" StyleColour=Red");
		thirdAverage = parseIndicator("IndicatorName=MA Period="+period2+" Source="+sourceName+" StyleColour=Blue");
	}
}
