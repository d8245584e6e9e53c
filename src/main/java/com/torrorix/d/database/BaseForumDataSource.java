/*
 * Partly implements ForumDataSource on top of findForums and createFetcher. Subclasses supply the
 * rest of the interface, including the fetcher and store factories.
 */
package com.torrorix.d.database;

import com.torrorix.marketdata.ChartStyle;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.TimeScaleType;
import com.torrorix.datasource.marketdata.AdjustedDataSource;
import com.torrorix.datasource.marketdata.MarketDataSource;
import com.torrorix.datasource.marketdata.MarketDataWriter;
import com.torrorix.forum.ForumItem;

import java.util.Iterator;
import java.util.List;

public abstract class BaseForumDataSource implements ForumDataSource {
    public BaseForumDataSource() {
    }

    @Override
    public ForumItem findFirst(String forumId) {
        ForumItem entry = null;
        List entries = this.findForums(forumId);
        Iterator iterator;
        // Returns the first entry of the list or null when it is empty. findForums must not return
        // null, because listIterator is called on its result directly.
        if ((iterator = entries.listIterator()).hasNext()) {
            entry = (ForumItem) iterator.next();
        }

        return entry;
    }

    @Override
    public MarketDataSeries getAdjustedMarketData(String forumId, TimeScaleType timeScale) {
        // A fresh fetcher is created and wrapped in AdjustedDataSource on every call, and the
        // default ChartStyle is passed along.
        return (new AdjustedDataSource(this.createFetcher(), timeScale)).getMarketData(forumId, new ChartStyle());
    }

    public abstract MarketDataSource createFetcher();

    public abstract MarketDataWriter createStore();
}
