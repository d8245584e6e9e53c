package com.torrorix.marketdata;

import java.util.Date;

/**
 * Implements the <code>ValueAccessor</code> interface over the lower edge of a bar's body.
 */
public final class BodyAccessor implements ValueAccessor {
    public BodyAccessor() {
        super();
    }

    public final double getValue(Object object) {
        MarketData marketData = (MarketData)object;
        return Math.min(marketData.getOpen(), marketData.getClose());
    }

    public final Date getDate(Object object) {
        return ((MarketData)object).getDate();
    }
}
