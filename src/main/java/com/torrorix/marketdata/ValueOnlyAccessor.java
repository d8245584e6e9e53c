package com.torrorix.marketdata;

/**
 * Implements the <code>RangeAccessor</code> interface for use with <code>MarketData</code> objects.
 */
public final class ValueOnlyAccessor implements RangeAccessor {
    public ValueOnlyAccessor() {
        super();
    }

    public final double getHigh(Object object) {
        MarketData marketData = (MarketData)object;
        return marketData.getValue();
    }

    public final double getLow(Object object) {
        return 0;
    }
}
