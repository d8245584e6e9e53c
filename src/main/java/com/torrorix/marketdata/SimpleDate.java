package com.torrorix.marketdata;

/*
 * Holds a simple date.
 */
public final class SimpleDate {
    int year;
    int month;
    int day;

    public SimpleDate() {
        super();
        
        year = 1900;
        month = 1;
        day = 1;
    }
    
    public SimpleDate(int yearIn, int monthIn, int dayIn) {
        super();
        
        year = yearIn;
        month = monthIn;
        day = dayIn;
    }

    /**
     * Getter for the year field.<br>
     *
     * @return the year
     */
    public final int getYear() {
        return year;
    }

    /**
     * Getter for the month field.<br>
     *
     * @return the month
     */
    public final int getMonth() {
        return month;
    }

    /**
     * Getter for the day field.<br>
     *
     * @return the day
     */
    public final int getDay() {
        return day;
    }
}
