/*
 * Collapses a MarketDataSeries into one entry per day, week, month or quarter. Each public method
 * passes a period code to aggregate. aggregate walks the input in order and asks a PeriodTracker
 * whether each date starts a new period. It merges each run of entries into a new MarketData built
 * from the run's first entry and adds finished runs to a new series.
 */
package com.torrorix.marketdata;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides time scale aggregation.
 */
public final class TimeScaleAggregator {
    private static final Logger logger = Logger.getLogger("com.torrorix.marketgraph.data");

    /**
     * Period codes compared only in aggregate, where they just need to differ from one another.
     */
    private static int monthlyPeriod = 0;
    private static int weeklyPeriod = 1;
    private static int dailyPeriod = 2;
    private static int quarterlyPeriod = 3;

    public TimeScaleAggregator() {
        super();
    }
    
    //Quarterly time scaling.
    public final MarketDataSeries toQuarterly(MarketDataSeries data) {
        return aggregate(data, quarterlyPeriod);
    }

    //Monthly time scaling.
    public final MarketDataSeries toMonthly(MarketDataSeries data) {
        return aggregate(data, monthlyPeriod);
    }

    //Weekly time scaling.
    public final MarketDataSeries toWeekly(MarketDataSeries data) {
        return aggregate(data, weeklyPeriod);
    }

    //Daily time scaling.
    public final MarketDataSeries toDaily(MarketDataSeries data) {
        return aggregate(data, dailyPeriod);
    }

    /*
     * Aggregates market data to time scales.
     * If time scale is less than one period of data, returns the data,
     * i.e. cannot expand time scale.
     * 
     * @param data
     * @param period
     * @return MarketDataSeries
     */
    private static MarketDataSeries aggregate(MarketDataSeries data, int period) {
        MarketDataSeries series = new MarketDataSeries();
        
        // An empty input gives an empty series, because there is no first date to seed the
        // tracker.
        if (!data.isEmpty()) {
            Iterator iterator = data.iterator();
            MarketData marketData = (MarketData)iterator.next();
            PeriodTracker periodTracker = new PeriodTracker(marketData.getDate());
            // accumulate is called on this newly constructed object rather than on the input entry
            // itself.
            MarketData accumulatedData = new MarketData(marketData);
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST,
                            "TimeScaleMarketDataAdaptor",
                            "accumulatedData",
                            "intial; accumulatedMarketData=" + accumulatedData.toString());
            }
            while (iterator.hasNext()) {
                marketData = (MarketData)iterator.next();
                // update is called for every entry before any period flag is read, including
                // entries that do not close a period.
                periodTracker.update(marketData.getDate());
                // Only the flag for the requested period is checked. With entries A, B, C where
                // only C starts a new period, A and B merge into one output entry and C opens the
                // next run.
                if ((period == monthlyPeriod && periodTracker.isNewMonth()) ||
                    (period == weeklyPeriod && periodTracker.isNewWeek()) ||
                    (period == dailyPeriod && periodTracker.isNewDay()) ||
                    (period == quarterlyPeriod && periodTracker.isNewQuarter())
                    ) {
                    // The finished run is added before the current entry becomes the start of the
                    // next run.
                    series.add(accumulatedData);
                    accumulatedData = new MarketData(marketData);
                    if (logger.isLoggable(Level.FINEST)) {
                        logger.logp(Level.FINEST,
                                    "TimeScaleMarketDataAdaptor",
                                    "accumulatedData",
                                    "new MarketData; accumulatedMarketData=" + accumulatedData.toString());
                    }
                } else {
                    accumulatedData.accumulate(marketData);
                    if (logger.isLoggable(Level.FINEST)) {
                        logger.logp(Level.FINEST,
                                    "TimeScaleMarketDataAdaptor",
                                    "accumulatedData",
                                    "accumulate; accumulatedMarketData=" + accumulatedData.toString());
                    }
                }
            }
            // No boundary inside the loop closes the last run, so it is added here; a one-entry
            // input gives one output entry.
            series.add(accumulatedData);
        }

        return series;
    }
}
