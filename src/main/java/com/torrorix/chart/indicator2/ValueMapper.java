/*
 * Turns a series item into screen coordinates through a ValueAccessor. The accessor's date goes
 * through ChartData.toX, and its value goes through ChartView.toY. getSource exposes the accessor
 * so indicators can look up data points in a series with it.
 */
package com.torrorix.chart.indicator2;

import com.torrorix.chart.axis.ChartData;
import com.torrorix.chart.axis.ChartView;
import com.torrorix.marketdata.ValueAccessor;

public final class ValueMapper
{
	private final ValueAccessor source;
	public ValueMapper( final ValueAccessor accessor )
	{
		this.source = accessor;
	}
	
	public final double toXPosition( final Object sourceItem, final ChartData chartData ) 
	{
		return chartData.toX( source.getDate( sourceItem ) ); 
	}

	public final double toYPosition( final Object sourceItem, final ChartView chartView ) 
	{
		return chartView.toY( source.getValue( sourceItem ) );
	}
	
	public final ValueAccessor getSource()
	{
		return source;
	}
}
