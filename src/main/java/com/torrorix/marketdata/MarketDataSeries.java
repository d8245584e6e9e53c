package com.torrorix.marketdata;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A series of bars or data points, newest first (index 0 is the latest).
 */
public class MarketDataSeries extends ArrayList<Object> {
    public MarketDataSeries() {
        super();
    }

    //Removes n elements from the tail, the oldest end.
    public void trim(int n) {
        removeRange(Math.max(0, size() - n), size());
    }

    public List getRecords() {
        return this;
    }

    //A query that found no data has failed.
    public boolean hasFailed() {
        return isEmpty();
    }

    /**
     * The element dated at the given date, else the nearest earlier one; null when none is.
     */
    public Object getDataPoint(Date date, ValueAccessor accessor) {
        for (Object item : this) {
            if (!accessor.getDate(item).after(date)) {
                return item;
            }
        }
        return null;
    }
}
