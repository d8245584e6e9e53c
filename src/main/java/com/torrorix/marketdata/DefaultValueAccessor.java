package com.torrorix.marketdata;

import java.util.Date;

/**
 * Implements the <code>ValueAccessor</code> interface for use with <code>DataPoint</code> objects.
 */
public final class DefaultValueAccessor implements ValueAccessor {
    public DefaultValueAccessor() {
        super();
    }

    public final double getValue(Object object) {
        return ((DataPoint)object).getValue();
    }

    public final Date getDate(Object object) {
        return ((DataPoint)object).getDate();
    }
}
