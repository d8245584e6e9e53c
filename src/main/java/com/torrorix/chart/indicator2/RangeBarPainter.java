/*
 * Draws one bar for each series item, up to the chart's point count, using ValueScaler to turn the
 * item's time and prices into coordinates. An item with a positive open gets a box between its
 * open and close, plus wick lines out to its high and low. Any other item gets a vertical high-low
 * line with a close tick to the left.
 */
package com.torrorix.chart.indicator2;

import com.torrorix.chart.axis.ChartData;
import com.torrorix.chart.axis.ChartView;
import com.torrorix.marketgraph.function.Bounds;
import com.torrorix.marketgraph.function.Tolerance;
import com.torrorix.marketdata.MarketData;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.PlotSurface;
import java.awt.Color;
import java.awt.Graphics;

/** 
 * Draws a bar body with wicks for each item that has a positive open value,
 * and a plain range marker otherwise.
 */
public final class RangeBarPainter extends PointwisePainter 
{
	private final ColourStyle style;
    private final ValueScaler scaler;
    private static double bodyWidth = 3;
    private static double narrowOffset = 1;
    private final Tolerance tolerance;
    private final Bounds extent;

    public RangeBarPainter( final ColourStyle style, final MarketDataSeries dataSet, final ValueScaler scaler )
    {
        super( dataSet );
    	this.style = style;
        this.scaler = scaler;
		tolerance = new Tolerance();
		extent = new Bounds();
    }

    @Override
    final void drawItem( final Graphics gc, final PlotSurface surface, final ChartData chartData, final ChartView chartView, final Object sourceItem )
    {
    	gc.setColor( style.getColor() );
        final double x = scaler.scaleX( sourceItem, chartData );
		// Items whose x maps below zero are skipped, and the colour is not reset for them.
		if ( x < 0 ) return;
		if ( ((MarketData) sourceItem).getOpen() > 0 ) {
			final MarketData item = (MarketData) sourceItem;
			// Open is positive in this branch, so rising and falling come from comparing close
			// with open. Both are false when close equals open.
			final boolean rising = item.getOpen() == 0 ? false : item.getClose() > item.getOpen();
			final boolean falling = item.getOpen() == 0 ? false : item.getClose() < item.getOpen();
			// maxY and minY are the larger and smaller screen y of open and close, whichever way
			// the view's y axis runs.
			final double maxY = Math.max( scaler.scaleOpen( sourceItem, chartView ), scaler.scaleClose( sourceItem, chartView ) );
			final double minY = Math.min( scaler.scaleOpen( sourceItem, chartView ), scaler.scaleClose( sourceItem, chartView ) );

			double barHeight = maxY - minY;
			// A body less than one pixel tall is raised to 1. For example, a body 0.4 pixels tall
			// becomes 1.
			if ( barHeight < 1 ) {
				barHeight = 1;
			}
			// The box starts one pixel right of x and is bodyWidth (3) wide, with its y at maxY.
			// Its last flag is false for a rising item and true for a falling one.
			if ( rising ) { 
				surface.drawBox( gc, x + 1, 
						maxY, bodyWidth, barHeight, false );
			} else if ( falling ) {
				surface.drawBox( gc, x + 1, 
						maxY, bodyWidth, barHeight, true );
			} else {
				// When close equals open, no box is drawn, only a close tick from x+1 to x-1.
				surface.drawHorizontalLine( gc,
						scaler.scaleClose( sourceItem, chartView ), x + 1, x - 1 );
			}

			// The wicks run from the high to maxY and from the low to minY.
			surface.drawVerticalLine( gc,
					x, 
					scaler.scaleHigh( sourceItem, chartView ),
					maxY );
			surface.drawVerticalLine( gc,
					x, 
					scaler.scaleLow( sourceItem, chartView ),
					minY );
		} else {
			// Without a positive open, the item shows the full high-low range and a close tick
			// that reaches narrowOffset (1) pixel to the left of x.
			surface.drawVerticalLine( gc,
					x, 
					scaler.scaleHigh( sourceItem, chartView ),
					scaler.scaleLow( sourceItem, chartView ) );
			surface.drawHorizontalLine( gc,
					scaler.scaleClose( sourceItem, chartView ),
					x, x - narrowOffset );
		}
        gc.setColor( Color.black );
    }
}
