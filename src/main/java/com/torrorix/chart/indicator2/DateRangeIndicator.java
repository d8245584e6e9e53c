/*
 * Draws a straight line between the series values found for a start date and an end date. The
 * indicator's mapper must be set through setMapper before draw. It supplies the accessor used to
 * look up each date in the series and the conversion of each point to screen coordinates.
 */
package com.torrorix.chart.indicator2;

import com.torrorix.chart.axis.ChartData;
import com.torrorix.chart.axis.ChartView;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.PlotSurface;
import java.awt.Graphics;
import java.util.Date;

public final class DateRangeIndicator extends Indicator 
{
	private final Date startDate;
	private final Date endDate;

	public DateRangeIndicator( final Date startDate, final Date endDate, final int level )
	{
		super( level );
		this.startDate = startDate;
		this.endDate = endDate;
	}

	@Override
	public final void draw( final Graphics gc, final PlotSurface surface, final ChartData chartData, final ChartView chartView, final MarketDataSeries dataSet ) 
	{
		// Both endpoints are looked up with the same accessor, so the line joins two values of the
		// same kind.
		final Object startData = dataSet.getDataPoint( startDate, getMapper().getSource() );
		final Object endData = dataSet.getDataPoint( endDate, getMapper().getSource() );
		final double x0 = getMapper().toXPosition( startData, chartData ); 
		final double y0 = getMapper().toYPosition( startData, chartView ); 
		final double x1 = getMapper().toXPosition( endData, chartData ); 
		final double y1 = getMapper().toYPosition( endData, chartView ); 
		// Both ends get the same vertical offset, so the line keeps the slope between the two data
		// points.
		surface.drawLine( gc, x0, y0 + getVerticalOffset(), x1, y1 + getVerticalOffset() );
	}

	private double getVerticalOffset() 
	{
		// The line is shifted by +3 pixels when at the low and by -3 otherwise, so it sits off the
		// data points rather than on them.
		if ( isAtLow() ) 
		{
			return 3;
		}
		else 
		{
			return -3;
		}
	}	
}
