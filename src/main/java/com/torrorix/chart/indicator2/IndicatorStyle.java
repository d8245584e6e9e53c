/*
 * A colour style that also builds the mapper used to place indicators and the painter used to draw
 * a series.
 */
package com.torrorix.chart.indicator2;

import com.torrorix.marketdata.MarketDataSeries;

public abstract class IndicatorStyle extends ColourStyle
{
    public abstract ValueMapper createMapper( boolean atLow );
	public abstract Painter createPainter( final MarketDataSeries dataSet );
 
}
