/*
 * Paints several Painters as one. add keeps them in insertion order, and paint calls each with the
 * same arguments, so later painters draw over earlier ones.
 */
package com.torrorix.chart.indicator2;

import com.torrorix.chart.axis.ChartData;
import com.torrorix.chart.axis.ChartView;
import com.torrorix.marketdata.PlotSurface;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CompositePainter implements Painter
{
	private List painters = new ArrayList();

	public final void add( final Painter painter )
	{
		painters.add( painter );
	}

	@Override
	public final void paint( final Graphics gc, final PlotSurface surface, final ChartData chartData, final ChartView chartView )
	{
		// With no painters added, paint draws nothing.
		for ( final Iterator it = painters.iterator(); it.hasNext(); )
		{
			final Painter delegate = ( Painter ) it.next();
			delegate.paint( gc, surface, chartData, chartView );
		}
	}
}
