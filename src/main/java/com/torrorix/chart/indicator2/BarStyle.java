package com.torrorix.chart.indicator2;

import com.torrorix.marketdata.BodyAccessor;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.WickAccessor;

public final class BarStyle extends IndicatorStyle
{
	@Override
	public final Painter createPainter( final MarketDataSeries dataSet )
	{
		return new RangeBarPainter( this, dataSet, new ValueScaler() );
	}
	
	/**
	 * Indicators at the low get a BodyAccessor mapper and the others a WickAccessor. RangeBarPainter
	 * uses its own ValueScaler, not this mapper.
	 */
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
