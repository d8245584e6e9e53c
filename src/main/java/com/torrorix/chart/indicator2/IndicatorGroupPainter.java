/*
 * Paints a list of Indicators against one series inside a shared text style. paint wraps the draws
 * between textStyle.begin and textStyle.end. Each indicator therefore draws with the style's
 * 12-point font and colour, and the caller's font is restored afterwards.
 */
package com.torrorix.chart.indicator2;

import com.torrorix.chart.axis.ChartData;
import com.torrorix.chart.axis.ChartView;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.PlotSurface;
import java.awt.Graphics;
import java.util.Iterator;
import java.util.List;

public final class IndicatorGroupPainter implements Painter
{
	private final TextStyle textStyle = new TextStyle();
	private final MarketDataSeries dataSet;
	private final List indicators;

	public IndicatorGroupPainter( final List indicators, final MarketDataSeries dataSet )
	{
		this.indicators = indicators;
		this.dataSet = dataSet;
	}

	@Override
	public final void paint( final Graphics gc, final PlotSurface surface, final ChartData chartData, final ChartView chartView )
	{
		// An empty list returns before begin, so the font and colour of gc are left untouched.
		if ( indicators.isEmpty() ) 
		{
			return;
		}
		textStyle.begin( gc );
		for ( final Iterator it = indicators.iterator(); it.hasNext(); ) 
		{
			Indicator indicator = ( Indicator ) it.next();
			indicator.draw( gc, surface, chartData, chartView, dataSet );
		}
		// end sets the colour to black rather than restoring the earlier colour.
		textStyle.end( gc );
	}
}
