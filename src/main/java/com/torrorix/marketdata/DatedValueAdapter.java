/*
 * Adapts MarketData objects to the ValueAccessor interface by casting each argument and returning
 * its value or date. A ClassCastException is thrown if any other type is passed.
 */
package com.torrorix.marketdata;

import java.util.Date;

/**
 * Implements the <code>ValueAccessor</code> interface for use with <code>MarketData</code> objects.
 */
public final class DatedValueAdapter implements ValueAccessor {
    public DatedValueAdapter() {
        super();
    }
    
    public final double getValue(Object object) {
        MarketData datedValue = (MarketData)object;
        return datedValue.getValue();
    }

    public final Date getDate(Object object) {
        MarketData datedValue = (MarketData)object;
        return datedValue.getDate();
    }
}
