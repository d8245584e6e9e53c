package com.torrorix.marketdata;

import java.util.Date;

/**
 * Maps a series element to its date (x) and value (y).
 */
public interface ValueAccessor {
    public double getValue(Object object);

    public Date getDate(Object object);

    default double getY(Object object) { return getValue(object); }

    default Date getX(Object object) { return getDate(object); }

    default double getYValue(Object object) { return getValue(object); }

    default Date getXValue(Object object) { return getDate(object); }
}
