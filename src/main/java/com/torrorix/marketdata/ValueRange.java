/*
 * Tracks a lower and upper bound that only grow as values pass through include. The empty state is
 * lower = +infinity and upper = -infinity, so the first included pair sets both bounds.
 * Constructors can set the bounds directly, copy another range, or scan the first entries of a
 * MarketDataSeries. A RangeAccessor supplies a low and a high for each entry, and a ValueAccessor
 * supplies one value used as both. widen, isDegenerate and isZero then test the collected bounds
 * against a small tolerance.
 */
package com.torrorix.marketdata;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Finds the trading range for a set of market data points in a MarketDataSeries.
 */
public class ValueRange implements Cloneable {
    private static final Logger logger = Logger.getLogger("com.torrorix.marketgraph.data");
    
    /**
     * Tolerance of 1e-16 for treating a span or a bound as zero.
     */
    private static double epsilon = 0.0000000000000001;

    private double lowerValue;
    private double upperValue;

    /**
     * Constructor.
     * Creates an empty range.
     */
    public ValueRange() {
        super();
        
        reset();
    }
    
    /**
     * The bounds are stored as given and are not ordered, so a lower above the upper gives a
     * negative span.
     */
    public ValueRange(double lowerIn, double upperIn) {
        super();
        
        setLower(lowerIn);
        setUpper(upperIn);
    }

    /**
     * Constructor.
     * Calculates range for a number of data points
     * from the beginning of a MarketDataSeries.
     * Number can be greater or less than total.
     * @param marketData market data periods
     * @param rangeAccessor provides range from object
     * @param number number of periods in time
     */
    public ValueRange(MarketDataSeries marketData,
                      RangeAccessor rangeAccessor,
                      int number) {
        super();
        
        reset();
        // number caps how many leading entries are scanned. A number above the series size uses
        // the whole series, and zero or less leaves the range empty.
        includeData(marketData,
                    rangeAccessor,
                    number);
    }
    
    public ValueRange(MarketDataSeries marketData,
                      ValueAccessor valueAccessor,
                      int number) {
        super();
        
        reset();
        // Each entry's single value serves as both low and high, so the range spans the minimum
        // and maximum value.
        includeDomain(marketData,
                      valueAccessor,
                      number);
    }

    //Copy constructor.
    public ValueRange(ValueRange original) {
        copyFrom(original);
    }

    /**
     * Merging an empty range changes nothing, because its infinite bounds never pass the
     * comparisons in include.
     */
    public final void includeRange(ValueRange range) {
        double low = range.lowerValue;
        double high = range.upperValue;
        include(low, high);
    }
    
    /**
     * Uses the no-argument constructor and then overwrites both bounds, instead of calling
     * super.clone.
     */
    public Object clone() {
        ValueRange result = new ValueRange();
        result.copyFrom(this);

        return result;
    }
    
    /**
     * An empty range gives -infinity minus +infinity, which is -infinity.
     */
    public final double getSpan() {
        double result = upperValue - lowerValue;
        return result;
    }
    
    public final double getUpper() {
        return upperValue;
    }

    public final double getLower() {
        return lowerValue;
    }

    public final void setUpper(double in) {
        if (logger.isLoggable(Level.FINEST)) {
            logger.logp(Level.FINEST,
                        "Range",
                        "upperValue",
                        "_upperValue set=" + in);
        }
        upperValue = in;
    }

    public final void setLower(double in) {
        if (logger.isLoggable(Level.FINEST)) {
            logger.logp(Level.FINEST,
                        "Range",
                        "lowerValue",
                        "_lowerValue set=" + in);
        }
        lowerValue = in;
    }
    
    public String toString() {
        String result = "Range[range=" + getSpan() +
                        " _lowerValue=" + lowerValue +
                        ", _upperValue=" + upperValue +
                        "]";
        return result;
    }

    /**
     * Expand this Range by 5 percent.
     */
    public final void widen() {
        double expansion;
        // A zero-width range would not widen from its span, so 5 percent of a bound's magnitude is
        // used instead. A range of 200 to 200 becomes 190 to 210.
        if (isDegenerate()) {
            if (Math.abs(upperValue) > epsilon) {
                expansion = 0.05 * Math.abs(upperValue);
            } else if (Math.abs(lowerValue) > epsilon) {
                expansion = 0.05 * Math.abs(lowerValue);
            } else {
                expansion = 0.0;
            }
        } else {
            // For example, 100 to 120 has a span of 20, so each side moves by 1, giving 99 to 121.
            expansion = 0.05 * getSpan();
        }
        setUpper(upperValue + expansion);
        setLower(lowerValue - expansion);
    }

    public final boolean isDegenerate() {
        // An empty range, whose span is -infinity, also counts as degenerate.
        if (getSpan() < epsilon) {
            return true;
        }
        return false;
    }
    
    public final boolean isZero() {
        if ((Math.abs(upperValue) < epsilon) &&
            (Math.abs(lowerValue) < epsilon)) {
            return true;
        }
        return false;
    }

    //Include the high and low values of a specified number of data points from beginning of data series.
    private void includeData(MarketDataSeries series,
                             RangeAccessor rangeAccessor,
                             int number) {
        Iterator iterator = series.iterator();
        int numberAccessed = 0;
        // Stops at the end of the series or after number entries, whichever comes first.
        while (iterator.hasNext() && numberAccessed < number) {
            Object data = iterator.next();
            double lowValue = rangeAccessor.getLow(data);
            double highValue = rangeAccessor.getHigh(data);
            include(lowValue, highValue);
            numberAccessed = numberAccessed + 1;
        }
        if (logger.isLoggable(Level.FINEST)) {
            logger.logp(Level.FINEST,
                        "Range",
                        "setRange",
                        this.toString());
        }
    }

    //Find minimum and maximum value across a specified number of data points from beginning of data series.
    private void includeDomain(MarketDataSeries series,
                               ValueAccessor valueAccessor,
                               int number) {
        Iterator iterator = series.iterator();
        int numberAccessed = 0;
        while (iterator.hasNext() && numberAccessed < number) {
            Object data = iterator.next();
            double lowValue = valueAccessor.getValue(data);
            double highValue = valueAccessor.getValue(data);
            include(lowValue, highValue);
            numberAccessed = numberAccessed + 1;
        }
        if (logger.isLoggable(Level.FINEST)) {
            logger.logp(Level.FINEST,
                        "Range",
                        "setRange:domain",
                        this.toString());
        }
    }

    private void reset() {
        // The empty state. Here include(3, 7) sets the range to 3 to 7.
        setLower(Double.POSITIVE_INFINITY);
        setUpper(Double.NEGATIVE_INFINITY);
    }

    private void copyFrom(ValueRange original) {
        setLower(original.lowerValue);
        setUpper(original.upperValue);
    }

    /**
     * Include high and low values in Range.
     */
    public final void include(double lowValue, double highValue) {
        // Each side is checked on its own and is only ever extended. A lowValue above highValue is
        // not rejected.
        if (lowValue < lowerValue) {
            setLower(lowValue);
        }
        if (highValue > upperValue) {
            setUpper(highValue);
        }
    }
}
