package com.torrorix.marketdata;

import java.text.DecimalFormat;
import java.util.Date;

/**
 * One price bar: date, open, high, low, close, volume and adjusted close.
 */
public class MarketData {
    private Date date;
    private double open;
    private double high;
    private double low;
    private double close;
    private double volume;
    private double adjustedClose;

    public MarketData(Date date, double open, double high, double low, double close, double volume, double adjustedClose) {
        this.date = date;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.volume = volume;
        this.adjustedClose = adjustedClose;
    }

    public MarketData(MarketData other) {
        this(other.getDate(), other.getOpen(), other.getHigh(), other.getLow(), other.getClose(), other.getVolume(), other.getAdjustedClose());
    }

    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }
    public double getOpen() { return open; }
    public void setOpen(double open) { this.open = open; }
    public double getHigh() { return high; }
    public void setHigh(double high) { this.high = high; }
    public double getLow() { return low; }
    public void setLow(double low) { this.low = low; }
    public double getClose() { return close; }
    public void setClose(double close) { this.close = close; }
    public double getVolume() { return volume; }
    public void setVolume(double volume) { this.volume = volume; }
    public double getAdjustedClose() { return adjustedClose; }

    //The value of a bar is its volume (Volume panel, OBV).
    public double getValue() { return getVolume(); }

    //The close with two to four decimals.
    public String getCloseText() { return new DecimalFormat("0.00##").format(getClose()); }

    public Date getTime() { return getDate(); }

    /**
     * Merges an older bar of the same period into this one: the open becomes the older bar's,
     * the close and date stay.
     */
    public void accumulate(MarketData older) {
        setOpen(older.getOpen());
        setHigh(Math.max(getHigh(), older.getHigh()));
        setLow(Math.min(getLow(), older.getLow()));
        setVolume(getVolume() + older.getVolume());
    }

    //Decodes every field, so lazy records hold their values.
    public void resolve() {
        getDate();
        getOpen();
        getHigh();
        getLow();
        getClose();
        getVolume();
    }

    @Override
    public String toString() {
        return getDate() + "," + getOpen() + "," + getHigh() + "," + getLow() + "," + getClose() + "," + getVolume() + "," + getAdjustedClose();
    }
}
