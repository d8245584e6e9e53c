package com.torrorix.marketdata;

import java.util.Map;

/**
 * A token carried with a chart from page to page: the date of the newest bar the chart was drawn
 * from.
 */
public final class ChartStyle {
    private static final String styleParam = "ChartStyle";

    private String value = "";

    public ChartStyle() {
        super();
    }

    public ChartStyle(MarketDataSeries series) {
        if (!series.isEmpty() && series.get(0) instanceof MarketData) {
            this.value = DateFormatter.formatDate(((MarketData)series.get(0)).getDate());
        }
    }

    public ChartStyle(Map params) {
        if (params.get(styleParam) != null) {
            this.value = (String)params.get(styleParam);
        }
    }

    public static String getStyleParam() {
        return styleParam;
    }

    public final String getValue() {
        return value;
    }
}
