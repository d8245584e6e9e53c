/*
 * Uses two patterns: d MMM yyyy for labels shown on pages, and yyyy-MM-dd for form values, keys
 * and parsing. parseDate reads the same pattern formatDate writes, so its output parses back.
 */
package com.torrorix.marketdata;

import com.torrorix.datasource.listedsecurity.MetaByteConversion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats dates for pages and files. SimpleDateFormat keeps state, so each call builds its own.
 */
public final class DateFormatter {
    private static final String displayFormat = "d MMM yyyy";
    private static final String dateFormat = "yyyy-MM-dd";

    private DateFormatter() {
        super();
    }

    public static String format(Date date) {
        return new SimpleDateFormat(displayFormat).format(date);
    }

    public static String format(SimpleDate date) {
        return format(MetaByteConversion.toDate(date));
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(dateFormat).format(date);
    }

    /**
     * Text that does not begin with a yyyy-MM-dd date throws ParseException, which ChartData
     * catches to skip one overlay.
     */
    public static Date parseDate(String text) throws ParseException {
        return new SimpleDateFormat(dateFormat).parse(text);
    }
}
