package com.torrorix.marketdata;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds time period settings (i.e. time scale)
 * 
 */
public final class TimeScaleType {
    private String name;
    private boolean daily;
    private boolean weekly;
    private boolean monthly;
    private boolean quarterly;

    private static String withoutKey = "Without";
    private static String timeKey = "Time";
    
    private static String timeScaleKey = "TimeScale";
    
    private static String dailyKey = "Daily";
    private static String weeklyKey = "Weekly";
    private static String monthlyKey = "Monthly";
    private static String quarterlyKey = "Quarterly";
    
    private static String dailyLabel = timeScaleKey + " - Daily";
    private static String weeklyLabel = timeScaleKey + " - Weekly";
    private static String monthlyLabel = timeScaleKey + " - Monthly";
    private static String quarterlyLabel = timeScaleKey + " - Quarterly";

    /**
     * A shared static map from scale key to display label, for example "Daily" to "TimeScale -
     * Daily". Every caller of getDisplayNames sees this same instance.
     */
    private static Map displayNames = new HashMap();
    static {
        displayNames.put(dailyKey, dailyLabel);
        displayNames.put(weeklyKey, weeklyLabel);
        displayNames.put(monthlyKey, monthlyLabel);
        displayNames.put(quarterlyKey, quarterlyLabel);
    }
    
    public TimeScaleType() {
        // The default name is "Without" and every flag is false.
        name = withoutKey;
        daily = false;
        weekly = false;
        monthly = false;
        quarterly = false;
    }

    /*
     * Getter for displayable names.
     */
    public static Map getDisplayNames() {
        return displayNames;
    }

    public TimeScaleType(String timeScale) {
        super();
        
        daily = false;
        weekly = false;
        monthly = false;
        quarterly = false;
        
        // The name is kept even when it matches no key.
        name =timeScale;
        
        // Matching is exact and case-sensitive, so "daily" sets no flag.
        if (timeScale.equals(dailyKey)) {
            daily = true;
        } else if (timeScale.equals(weeklyKey)) {
            weekly = true;
        } else if (timeScale.equals(monthlyKey)) {
            monthly = true;
        } else if (timeScale.equals(quarterlyKey)) {
            quarterly = true;
        }
    }
    
    public final boolean isDaily() {
        return daily;
    }
    
    public final boolean isWeekly() {
        return weekly;
    }
    
    public final boolean isMonthly() {
        return monthly;
    }
    
    public final boolean isQuarterly() {
        return quarterly;
    }

    /**
     * Getter for the daily key.<br>
     *
     * @return the dailyKey field
     */
    public static String getDailyKey() {
        return dailyKey;
    }

    /**
     * Getter for the weekly key.<br>
     *
     * @return the weeklyKey field
     */
    public static String getWeeklyKey() {
        return weeklyKey;
    }

    /**
     * Getter for the monthly key.<br>
     *
     * @return the monthlyKey field
     */
    public static String getMonthlyKey() {
        return monthlyKey;
    }

    /**
     * Getter for the quarterly key.<br>
     *
     * @return the quarterlyKey field
     */
    public static String getQuarterlyKey() {
        return quarterlyKey;
    }
    
    /**
     * Getter for the time key.<br>
     *
     * @return the timeKey field
     */
    public static String getTimeKey() {
        return timeKey;
    }

    /**
     * Getter for the timeScale key.<br>
     *
     * @return the timeScaleKey field
     */
    public static String getTimeScaleKey() {
        return timeScaleKey;
    }
    
    /**
     * Getter for the name field.<br>
     *
     * @return the name
     */
    public final String getName() {
        return name;
    }

    //The display label, for example "TimeScale - Daily".
    public final String getTitle() {
        return (String)displayNames.get(name);
    }
}
