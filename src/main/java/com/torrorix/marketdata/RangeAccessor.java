package com.torrorix.marketdata;

/**
 * Provides high and low values for an object.
 */
public interface RangeAccessor {
    //Get the low value for this object.
    public double getLow(Object object);
    
    //Get the high value for this object.
    public double getHigh(Object object);
}
