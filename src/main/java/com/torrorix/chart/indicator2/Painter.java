/*
 * Contract for anything that draws onto a PlotSurface, given the chart's data and view.
 */
package com.torrorix.chart.indicator2;

import com.torrorix.chart.axis.ChartData;
import com.torrorix.chart.axis.ChartView;
import com.torrorix.marketdata.PlotSurface;
import java.awt.Graphics;

public interface Painter 
{
	public void paint(Graphics gc, PlotSurface surface, ChartData chartData, ChartView chartView);
}
