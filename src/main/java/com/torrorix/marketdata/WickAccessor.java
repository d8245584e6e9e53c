package com.torrorix.marketdata;

import java.util.Date;

/**
 * Implements the <code>ValueAccessor</code> interface over the high of a bar's wick.
 */
public final class WickAccessor implements ValueAccessor {
    public WickAccessor() {
        super();
    }

    public final double getValue(Object object) {
        return ((MarketData)object).getHigh();
    }

    public final Date getDate(Object object) {
        return ((MarketData)object).getDate();
    }
}
