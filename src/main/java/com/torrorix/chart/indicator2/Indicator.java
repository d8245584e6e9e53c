/*
 * Base for chart annotations tied to dates in a series. Each subclass draws itself through a
 * ValueMapper that is set after construction. The level passed to the constructor decides whether
 * the indicator is placed at the low.
 */
package com.torrorix.chart.indicator2;

import com.torrorix.chart.axis.ChartData;
import com.torrorix.chart.axis.ChartView;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.PlotSurface;
import java.awt.Graphics;

/**
 * An indicator is shown at the low when level > 0, at the high otherwise.
 */
public abstract class Indicator 
{
	private final int level;
	/**
	 * Null until setMapper is called, and the subclasses' draw methods dereference it.
	 */
	private ValueMapper mapper;
	
	/**
	 * Package-private, so only classes in this package can extend Indicator.
	 */
	Indicator( final int level ) 
	{
		this.level = level;
	}

	public abstract void draw( final Graphics gc, final PlotSurface surface, final ChartData chartData, final ChartView chartView, final MarketDataSeries dataSet );
	
	public final void setMapper( final ValueMapper mapper )
	{
		this.mapper = mapper;
	}

	public final ValueMapper getMapper()
	{
		return mapper;
	}
		
	public final boolean isAtLow()
	{
		return level > 0;
	}
}
