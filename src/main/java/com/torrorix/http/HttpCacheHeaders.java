package com.torrorix.http;

import com.torrorix.config.AppConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.HttpServletResponse;

/**
 * Sets the HTTP cache headers on the response so that the
 * browser either reuses its cached copy of a resource or
 * fetches it again from the server.
 */
public final class HttpCacheHeaders {

    private final String contentType;

    public HttpCacheHeaders(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Overwrites the caller's calendar with the file's modification time, so the calendar no
     * longer holds its old value afterwards. File.lastModified returns 0 for a missing file, which
     * formats as the epoch.
     */
    public static String formatLastModified(Calendar calendar,
            File incommingFile) {
        //Lets the browser know when the file was last modified.
        Date lastModifiedDate = new Date(incommingFile.lastModified());
        calendar.setTime(lastModifiedDate);
        String lastModifiedTxt = formatHttpDate(calendar);
        return lastModifiedTxt;
    }

    private static String formatHttpDate(Calendar cal) {
        // A new formatter is built on every call because SimpleDateFormat keeps mutable state, so
        // concurrent requests must not share one instance.
        final SimpleDateFormat DATE_FORMAT = 
        	new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.US);
        // Forced to GMT so the text matches the " GMT" suffix whatever the server's zone is, e.g.
        // "Tue, 21 Jan 2003 14:05:09 GMT".
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
        String result = DATE_FORMAT.format(cal.getTime()) + " GMT";
        return result;
    }

    public final void setCacheHeaders(HttpServletResponse response,
            File incommingFile) {
        Calendar cal = new GregorianCalendar();

        // Runs before the calendar is advanced, so the Date header carries the current time.
        setDateHeaders(response, cal);

        //24 hrs in the future
        cal.add(Calendar.DATE, 1);
        // The calendar is now one day ahead, so Expires is fixed at now + 24 h whatever the
        // configured max-age is.
        String expires = formatHttpDate(cal);

        //Hard cache expiry
        //Cache-control header version
        response.setHeader("Cache-Control", "max-age=" + AppConfig.instance.getBrowserCacheMaxAge());
        //Expires header version
        response.setHeader("Expires", expires);

        //Lets the browser know when the file was last modified.
        String lastModifiedTxt = formatLastModified(cal, incommingFile);
        response.setHeader("Last-Modified", lastModifiedTxt);
    }

    /** Set the no cache headers. */
    public final void setNoCacheHeaders(HttpServletResponse response) {

        Calendar cal = new GregorianCalendar();

        setDateHeaders(response, cal);

        //no caching
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Pragma", "no-cache");

        //A date in the past, so caches treat the response as expired.
        final String expiredDate = "Tue, 21 Jan 2003 00:00:00 GMT";
        response.setHeader("Expires", expiredDate);
    }

    /** The date headers */
    private void setDateHeaders(HttpServletResponse response, Calendar cal) {
        //Date now
        String now = formatHttpDate(cal);
        response.setHeader("Date", now);

        //close the connection after the response
        response.setHeader("Connection", "close");
        response.setContentType(contentType);
    }
}
