package com.torrorix.datasource.yahoo;

import com.torrorix.ui.UiLabels;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A list that contains all the symbols that failed withing the specified range.
 * This list uses a RangeListProvider object.
 * 
 */
public final class RetryDownloadList implements RangeListProvider {

    /**
     * Setup logging.
     */
    private static final Logger logger = Logger.getLogger("com.torrorix.datasource.yahoo");

    // ////////////////////////////////
    // private Attributes
    // ////////////////////////////////

    private final RangeListProvider source;
    /**
     * Holds the retry subset once computed; final, so it is filled in place rather than replaced.
     */
    private final List retryList;

    // ////////////////////////////////
    // public Constructors
    // ////////////////////////////////

    /**
     * Create a RetryDownloadList from a RangeListProvider.
     */
    public RetryDownloadList(RangeListProvider downloadList) {
        this.source = downloadList;
        this.retryList = new ArrayList();
    }

    // ////////////////////////////////
    // Public Methods
    // ////////////////////////////////

    /**
     * Get a download queue that contains the securities that did not download from the last time the downloader was run.
     */
    @Override
    public final synchronized List getDownloaders() {

        // Built once while empty. If no downloader needs a retry, every call recomputes the list
        // from the source.
        if (this.retryList.isEmpty()) {
            logger.entering("YahooRetryDownloadList", "createRetryDownloadList");

            // get the last download date
            final Date lastDownloadDate = getLastDownloadDate();

            // ///////////////////////////////
            // create the retry list
            // ///////////////////////////////

            List retryDownloadList = new ArrayList();

            // add downloaders that did not download, to the retry list
            List list = this.source.getDownloaders();
            // compare the last download date
            if (lastDownloadDate == null) {
                // With no known last download date, because the source is empty or no downloader
                // has a date, every downloader is retried.
                retryDownloadList.addAll(list);
            } else {
                for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                    YahooDownloader downloader = (YahooDownloader) iterator.next();
                    DownloadStatus downloadStatus = downloader.getStatus();
                    Date downloadDate = downloader.getLastDownloadDate();
                    // Retried when the last attempt failed, it never downloaded, or its date is
                    // older than the newest one. Example: with dates of the 5th, 5th and 3rd, only
                    // the third is retried.
                    if (!downloadStatus.isSuccessful() || downloadDate == null || downloadDate.before(lastDownloadDate)) {
                        downloader.reset();
                        if (logger.isLoggable(Level.FINEST)) {
                            logger.logp(Level.FINEST, "YahooRetryDownloadList", "createRetryDownloadList", "Reset " + UiLabels.collectionStatus + " for symbol :" + downloader.getSymbolCode());
                        }
                        retryDownloadList.add(downloader);
                    }
                }
            }

            this.retryList.addAll(retryDownloadList);
            logger.exiting("YahooRetryDownloadList", "createRetryDownloadList");
        }
        // A copy is returned so callers cannot change the cached retry list.
        return new ArrayList(this.retryList);
    }

    // ////////////////////////////////
    // private Methods
    // ////////////////////////////////

    /**
     * Get the last download date for a list of downloads.
     * 
     * @return last download date, or null
     */
    private Date getLastDownloadDate() {

        logger.entering("YahooRetryDownloadList", "getLastDownloadDate");

        Date lastDownloadDate = null;

        // find the last download date
        List list = this.source.getDownloaders();
        // Takes the latest non-null date. Null dates are passed over once any date has been found,
        // so the result is null only when the list is empty or every date is null.
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            YahooDownloader downloader = (YahooDownloader) iterator.next();
            if (lastDownloadDate == null || (downloader.getLastDownloadDate() != null && downloader.getLastDownloadDate().after(lastDownloadDate))) {
                lastDownloadDate = downloader.getLastDownloadDate();
            }
        }

        logger.exiting("YahooRetryDownloadList", "getLastDownloadDate");
        return lastDownloadDate;
    }

}
