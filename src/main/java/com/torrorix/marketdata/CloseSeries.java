package com.torrorix.marketdata;

import java.util.Date;

/**
 * Implements the <code>ValueAccessor</code> interface over the close of <code>MarketData</code> objects.
 */
public final class CloseSeries implements ValueAccessor {
    public CloseSeries() {
        super();
    }

    public final double getValue(Object object) {
        return ((MarketData)object).getClose();
    }

    public final Date getDate(Object object) {
        return ((MarketData)object).getDate();
    }
}
