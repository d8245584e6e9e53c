/*
 * Holds one computed value with its date; DefaultValueAccessor reads both fields so a series of
 * these can be charted, and toString prints them as date,value.
 */
package com.torrorix.marketdata;

import java.util.Date;

/**
 * A computed value at a date.
 */
public final class DataPoint {
    private final Date date;
    private final double value;

    public DataPoint(Date date, double value) {
        this.date = date;
        this.value = value;
    }

    public final Date getDate() { return date; }

    public final double getValue() { return value; }

    @Override
    public String toString() {
        return date + "," + value;
    }
}
