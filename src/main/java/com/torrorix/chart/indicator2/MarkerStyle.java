/*
 * Pairs a MarkerPainter with a mapper that reads body values for indicators at the low and wick
 * values otherwise. The painter converts prices through its own ValueScaler instead of that
 * mapper.
 */
package com.torrorix.chart.indicator2;

import com.torrorix.marketdata.BodyAccessor;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.WickAccessor;

public final class MarkerStyle extends IndicatorStyle 
{
	@Override
	public final Painter createPainter( final MarketDataSeries dataSet )
	{
		return new MarkerPainter( this, dataSet, new ValueScaler() );
	}

	@Override
	public final ValueMapper createMapper( final boolean atLow )
	{
		if ( atLow ) 
		{
			return new ValueMapper( new BodyAccessor() );
		}
		else 
		{
			return new ValueMapper( new WickAccessor() );
		}
	}
}
