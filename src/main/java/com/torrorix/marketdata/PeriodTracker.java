/*
 * Holds the two latest dates in Calendars: update moves the current date into previous and sets
 * the new one, and each isNew test compares the two. Until the first update, previous holds the
 * time the tracker was built, so the tests mean little before then.
 */
package com.torrorix.marketdata;

import java.util.Calendar;
import java.util.Date;

/**
 * Tells whether each new date lies in another day, week, month or quarter than the one before.
 */
final class PeriodTracker {
    private final Calendar previous = Calendar.getInstance();
    private final Calendar current = Calendar.getInstance();

    PeriodTracker(Date first) {
        current.setTime(first);
    }

    void update(Date next) {
        previous.setTime(current.getTime());
        current.setTime(next);
    }

    boolean isNewDay() {
        // A change of month also counts as a new day, so the same day number in two months still
        // differs.
        return isNewMonth() || current.get(Calendar.DAY_OF_MONTH) != previous.get(Calendar.DAY_OF_MONTH);
    }

    //Weeks start on Monday.
    boolean isNewWeek() {
        return weekStart(current) != weekStart(previous);
    }

    boolean isNewMonth() {
        return current.get(Calendar.MONTH) != previous.get(Calendar.MONTH) || current.get(Calendar.YEAR) != previous.get(Calendar.YEAR);
    }

    boolean isNewQuarter() {
        return current.get(Calendar.MONTH) / 3 != previous.get(Calendar.MONTH) / 3 || current.get(Calendar.YEAR) != previous.get(Calendar.YEAR);
    }

    private static long weekStart(Calendar calendar) {
        Calendar day = (Calendar)calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so the offset is 0 for Monday, 6 for
        // Sunday and 5 for Saturday, stepping back to Monday midnight.
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return day.getTimeInMillis();
    }
}
