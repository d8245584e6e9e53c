/*
 * Builds a PolylinePainter and mappers that all read values through a new CloseSeries accessor,
 * whatever the atLow flag.
 */
package com.torrorix.chart.indicator2;

import com.torrorix.marketdata.CloseSeries;
import com.torrorix.marketdata.MarketDataSeries;

public final class PolylineStyle extends IndicatorStyle
{
	@Override
	public final Painter createPainter( final MarketDataSeries dataSet )
	{
		return new PolylinePainter( this, dataSet,
				new ValueMapper( new CloseSeries() ) );
	}

	@Override
	public final ValueMapper createMapper( final boolean atLow )
	{
		return new ValueMapper( new CloseSeries() );
	}
}
