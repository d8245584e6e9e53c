/*
 * Draws a horizontal line in the style's colour at the y that chartView gives for a fixed value.
 * The line spans x from 0 to the chart width. For example, a value of 0.0 draws the zero line. The
 * colour is reset to black afterwards.
 */
package com.torrorix.chart.indicator2;

import com.torrorix.chart.axis.ChartData;
import com.torrorix.chart.axis.ChartView;
import com.torrorix.marketdata.PlotSurface;
import java.awt.Color;
import java.awt.Graphics;

/** 
 * Draws line at specified value (horizontal line).
 */
public final class ReferenceLinePainter implements Painter
{

	private final ColourStyle style;
    private final double value;

    public ReferenceLinePainter( final ColourStyle style, final double value )
    {
    	this.style = style;
    	this.value = value;
    }

    @Override
    public final void paint( final Graphics gc, final PlotSurface surface, final ChartData chartData, final ChartView chartView )
    {
    	gc.setColor( style.getColor() );
		surface.drawHorizontalLine( gc,
				chartView.toY( value ),
				0.0, 
				chartData.getWidth() );
        gc.setColor( Color.black );
    }
}
