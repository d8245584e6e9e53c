/*
 * Joins consecutive series items with straight segments in the style's colour, placing each item
 * through the ValueMapper. paint walks the series once and keeps the previous point. drawSegment
 * converts each pair of points to screen coordinates.
 */
package com.torrorix.chart.indicator2;

import com.torrorix.chart.axis.ChartData;
import com.torrorix.chart.axis.ChartView;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.PlotSurface;
import java.awt.Color;
import java.awt.Graphics;
import java.util.Iterator;

/** 
 * Draws line through points in dataset. 
 */
public final class PolylinePainter implements Painter
{
	private final ColourStyle style;
    private final ValueMapper mapper;
    private final MarketDataSeries dataSet;

    public PolylinePainter( final ColourStyle style, final MarketDataSeries dataSet, final ValueMapper mapper )
    {
    	this.style = style;
		this.dataSet = dataSet;
    	this.mapper = mapper;
    }

    @Override
    public final void paint( final Graphics gc, final PlotSurface surface, final ChartData chartData, final ChartView chartView )
    {
		// Returning here keeps it.next() below from being called on an empty series.
		if ( dataSet.isEmpty() )
		{
			return;
		}

		Iterator it = dataSet.iterator();
		Object prevPoint = it.next();
		final int chartDataSize = chartData.getSize();

		int pointIndex = 0;
		gc.setColor( style.getColor() );
		// With a single point, this zero-length segment runs before the loop, and the loop then
		// draws nothing.
		if ( !it.hasNext() ) 
		{ 
			// With only one point, draw a zero-length segment at that point.
			drawSegment( gc, surface, chartData, chartView, prevPoint, prevPoint );
		}
		Object currPoint;
		// The limit of chartDataSize - 1 segments caps the line at chartDataSize points. A size of
		// 4 gives the segments 0-1, 1-2 and 2-3. A size of 1 or less draws no segment for a series
		// of two or more points.
		while ( it.hasNext() && pointIndex++ < chartDataSize - 1 )
		{
			currPoint = it.next();
			drawSegment( gc, surface, chartData, chartView, prevPoint, currPoint );
			prevPoint = currPoint;
		}
        // The colour is reset to black, not to its earlier value.
        gc.setColor( Color.black );
    }

	private void drawSegment( final Graphics gc, final PlotSurface surface, final ChartData chartData, final ChartView chartView, final Object prevData, final Object currData ) 
	{
        surface.drawLine( gc,
                mapper.toXPosition( prevData, chartData ), 
				mapper.toYPosition( prevData, chartView ), 
                mapper.toXPosition( currData, chartData ), 
                mapper.toYPosition( currData, chartView ) );
	}
}
