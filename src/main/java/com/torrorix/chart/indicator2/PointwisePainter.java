package com.torrorix.chart.indicator2;

import com.torrorix.chart.axis.ChartData;
import com.torrorix.chart.axis.ChartView;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.PlotSurface;
import java.awt.Graphics;
import java.util.Iterator;

/** 
 * Abstract base implementation of Painter. 
 * 
 * Iterates over the points in the dataset, up to the chart's point count,
 * and delegates to abstract method drawItem for each point. 
 */
public abstract class PointwisePainter implements Painter
{
	private final MarketDataSeries dataSet;

	public PointwisePainter( final MarketDataSeries dataSet )
	{
		this.dataSet = dataSet;
	}

	@Override
	public final void paint( final Graphics gc, final PlotSurface surface, final ChartData chartData, final ChartView chartView )
	{
		final Iterator it = dataSet.iterator();
		final int chartDataSize = chartData.getSize();

		int pointIndex = 0;
        // Stops at chartData.getSize() items or at the end of the series, whichever comes first. A
        // size of 0 draws nothing.
        while ( it.hasNext() && pointIndex++ < chartDataSize )
        {
        	final Object currPoint = it.next();
			drawItem( gc, surface, chartData, chartView, currPoint );
        }
    }

	abstract void drawItem( Graphics gc, PlotSurface surface, ChartData chartData, ChartView chartView, Object sourceItem );
}
