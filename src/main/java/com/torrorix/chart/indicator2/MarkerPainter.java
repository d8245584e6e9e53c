/*
 * Draws a vertical high-low line for each series item, up to the chart's point count. It adds a
 * close tick to the left and, when the open is positive, an open tick to the right.
 * PointwisePainter does the iteration, and drawItem converts each field through the ValueScaler.
 */
package com.torrorix.chart.indicator2;

import com.torrorix.chart.axis.ChartData;
import com.torrorix.chart.axis.ChartView;
import com.torrorix.marketdata.MarketData;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.PlotSurface;
import java.awt.Color;
import java.awt.Graphics;

/** 
 * Draws a vertical range with side ticks for each item in the dataset.
 */
public final class MarkerPainter extends PointwisePainter 
{
	private final ColourStyle style;
    private final ValueScaler scaler;
    private static double markerSize = 1;
	public static double markerSpan()
	{
		// With markerSize 1 this gives 2*1 + 1 + 1 = 4 pixels.
		return 2 * markerSize + 1 + 1;
	}

    public MarkerPainter( final ColourStyle style, final MarketDataSeries dataSet, final ValueScaler scaler )
    {
        super( dataSet );
    	this.style = style;
        this.scaler = scaler;
    }

    @Override
    final void drawItem( final Graphics gc, final PlotSurface surface, final ChartData chartData, final ChartView chartView, final Object sourceItem )
    {
    	gc.setColor( style.getColor() );
        final double x = scaler.scaleX( sourceItem, chartData );
		// Items whose x maps below zero are skipped entirely, and the colour is not reset for
		// them.
		if ( x < 0 ) return;
		surface.drawVerticalLine( gc,
				x, 
				scaler.scaleHigh( sourceItem, chartView ),
				scaler.scaleLow( sourceItem, chartView ) );
		// An open of zero or less is treated as absent, so no open tick is drawn.
		if ( ((MarketData) sourceItem).getOpen() > 0 ) {
			surface.drawHorizontalLine( gc,
					scaler.scaleOpen( sourceItem, chartView ), 
					x + markerSize, x );
		}
		surface.drawHorizontalLine( gc,
				scaler.scaleClose( sourceItem, chartView ), 
				x, x - markerSize );
        gc.setColor( Color.black );
    }
}
