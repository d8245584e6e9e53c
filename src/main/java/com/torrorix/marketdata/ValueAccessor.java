package com.torrorix.marketdata;

import java.util.Date;

/**
 * Maps a series element to its date (x) and value (y).
 */
public interface ValueAccessor {
    public double getValue(Object object);

    public Date getDate(Object object);
}
