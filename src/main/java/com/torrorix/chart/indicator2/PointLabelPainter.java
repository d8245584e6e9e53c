/*
 * For each series item, up to the chart's point count, draws a vertical line in the style's
 * colour. The line runs from the screen y of value 0.0 to the item's mapped value, at the item's
 * mapped x.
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
 * Draws vertical lines from the zero level to each dataset item's value.
 */
public final class PointLabelPainter implements Painter
{
	private final ColourStyle style;
    private final MarketDataSeries dataSet;
    private final ValueMapper mapper;

    public PointLabelPainter( final ColourStyle style, final MarketDataSeries dataSet, final ValueMapper mapper )
    {
    	this.style = style;
    	this.dataSet = dataSet;
    	this.mapper = mapper;
    }

    @Override
    public final void paint( final Graphics gc, final PlotSurface surface, final ChartData chartData, final ChartView chartView )
    {
		final Iterator it = dataSet.iterator();
		final int chartDataSize = chartData.getSize();

		int pointIndex = 0;
		gc.setColor( style.getColor() );
        // pointIndex is compared before it is incremented, so at most chartDataSize items are
        // drawn. For example, a size of 3 draws only the first three items of a longer series, and
        // a size of 0 draws nothing.
        while ( it.hasNext() && pointIndex++ < chartDataSize )
        {
        	final Object currPoint = it.next();
			surface.drawLine( gc,
					mapper.toXPosition( currPoint, chartData ), 
					chartView.toY( 0.0 ),
					mapper.toXPosition( currPoint, chartData ),
					mapper.toYPosition( currPoint, chartView ) );
        }
        // The colour is left black rather than restored to its earlier value.
        gc.setColor( Color.black );
    }
}
