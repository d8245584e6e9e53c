/*
 * Each method casts the item to MarketData, so an item of any other type throws
 * ClassCastException. scaleX converts the item's time through ChartData.toX. The four price
 * methods convert the open, close, high or low through ChartView.toY.
 */
package com.torrorix.chart.indicator2;

import com.torrorix.chart.axis.ChartData;
import com.torrorix.chart.axis.ChartView;
import com.torrorix.marketdata.MarketData;

/**
 * Maps MarketData fields to chart coordinates.
 */
public final class ValueScaler
{
	public final double scaleX( final Object sourceItem, final ChartData chartData ) 
		{ return chartData.toX( ((MarketData) sourceItem).getTime() ); }
	public final double scaleOpen( final Object sourceItem, final ChartView chartView ) 
		{ return chartView.toY( ((MarketData) sourceItem).getOpen() ); }
	public final double scaleClose( final Object sourceItem, final ChartView chartView ) 
		{ return chartView.toY( ((MarketData) sourceItem).getClose() ); }
	public final double scaleHigh( final Object sourceItem, final ChartView chartView ) 
		{ return chartView.toY( ((MarketData) sourceItem).getHigh() ); }
	public final double scaleLow( final Object sourceItem, final ChartView chartView ) 
		{ return chartView.toY( ((MarketData) sourceItem).getLow() ); }
}
