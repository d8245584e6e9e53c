package com.torrorix.chart.indicator2;

import com.torrorix.chart.axis.ChartData;
import com.torrorix.chart.axis.ChartView;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.PlotSurface;
import java.awt.Graphics;
import java.util.Date;

public final class TextIndicator extends Indicator 
{
	private final Date date;
	private final String label;

	public TextIndicator( final Date date, final String label, final int level )
	{
		super( level );
		this.date = date;
		this.label = label;
	}

    @Override
    public final void draw(Graphics gc, final PlotSurface surface, final ChartData chartData, final ChartView chartView, final MarketDataSeries dataSet) 
    {
		final Object data = dataSet.getDataPoint( date, getMapper().getSource() );
		final double x = getMapper().toXPosition( data, chartData );
		final double y = getMapper().toYPosition( data, chartView );
		// Labels at the low sit 6 pixels below the point. Others sit above it by the font height /
		// 1.25, so a 15-pixel height gives -12. The font is whatever gc currently holds.
		surface.drawString( gc, label, x, y + ( isAtLow() ? 6 : -1 * gc.getFontMetrics().getHeight() / 1.25 ) );
	}
}
