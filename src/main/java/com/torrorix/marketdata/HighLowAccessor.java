/*
 * Exposes the high and low of a MarketData object through RangeAccessor by casting the argument,
 * so passing any other type fails with a ClassCastException.
 */
package com.torrorix.marketdata;

/**
 * Implements the <code>RangeAccessor</code> interface for use with <code>MarketData</code> objects.
 */
public final class HighLowAccessor implements RangeAccessor {
    public HighLowAccessor() {
        super();
    }

    public final double getHigh(Object object) {
        MarketData marketData = (MarketData)object;
        return marketData.getHigh();
    }

    public final double getLow(Object object) {
        MarketData marketData = (MarketData)object;
        return marketData.getLow();
    }
}
