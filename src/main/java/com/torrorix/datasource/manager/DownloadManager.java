package com.torrorix.datasource.manager;

import com.torrorix.datasource.index.IndexDownloader;
import com.torrorix.datasource.yahoo.DatabaseDownloadList;
import com.torrorix.datasource.yahoo.DatabaseDownloadingThread;
import com.torrorix.datasource.yahoo.DownloadListener;
import com.torrorix.datasource.yahoo.ForumGroupDownloadingThread;
import com.torrorix.datasource.yahoo.RangeListProvider;
import com.torrorix.datasource.yahoo.RetryDownloadList;
import com.torrorix.datasource.yahoo.YahooDownloader;
import com.torrorix.datasource.yahoo.YahooDownloadingThread;
import com.torrorix.forum.ForumItem;
import com.torrorix.forum.query.YahooRelationalDatabase;
import com.torrorix.status.PrimaryForumStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Used the to manage and control the downloading of data.  The manager
 * monitors the progress of the download and alters its status indicator
 * to validate downloading.
 */
public final class DownloadManager implements DownloadListener {
    private static final Logger LOG = Logger.getLogger(
        "com.torrorix.datasource.yahooManager");
    /**
     * The single instance of this downloader.
     */
    public static final DownloadManager INSTANCE = new DownloadManager();
    /**
     * The instrument symbol list to download.
     */
    private DatabaseDownloadList symbolList = null;
    /**
     * The downloader currently reporting progress.
     */
    private YahooDownloader currentDownloader = null;
    /**
     * The number of symbols downloaded and the download process status.
     */
    private int downloadCount = 0, status = 0;
    /**
     * The date that the current download started at.
     */
    private Date startTime = null, endTime = null;
    /**
     * The task used to download data.
     */
    private YahooDownloadingThread downloadTask;
    /**
     * Used for downloading index components.
     */
    private IndexDownloader indexDownloader;

    /** Creates a new instance of this class. */
    private DownloadManager() {
    }

    /**
     * The download process is set to disabled, if currently
     * active, stops the download.
     */
    public synchronized void stopDownload() {
        // stopDownload never changes status itself, so isActive stays true after this call. Only
        // a list or forum group download (status 1) has a task to stop; during an index download the
        // task left from an earlier list download has already ended.
        if (isDownloading()) {
            if (downloadTask != null) {
                downloadTask.stop();
                // Cleared so a later stop does not act on the same task again.
                downloadTask = null;
            }
        }
    }

    /**
     * Starts the download of the forum group provided if a download is not
     * active.
     *
     * @param forumGroupId the id of the forum group to download.
     */
    public synchronized void downloadForumGroup(final String forumGroupId) {
        final String methodName = "download";
        LOG.entering("YahooDownloadManager", methodName);
        // A request made while status is 1 or 2 is ignored without notice.
        if (!isActive()) {
            startDownloadThread(
                new ForumGroupDownloadingThread(forumGroupId, this));
        }
        LOG.exiting("YahooDownloadManager", methodName);
    }

    /**
     * Starts the download of the symbols provided if a download is not
     * active.
     *
     * @param newSymbolList the symbols of the investment instruments to download.
     */
    public synchronized void downloadList(final List newSymbolList) {
        final String methodName = "download";
        LOG.entering("YahooDownloadManager", methodName);
        if (!isActive()) {
            // Kept so retryDownload and getSymbols can work from it after the thread ends.
            symbolList = new DatabaseDownloadList(newSymbolList);
            startDownloadThread(
                new DatabaseDownloadingThread(symbolList, this));
        }
        LOG.exiting("YahooDownloadManager", methodName);
    }

    /**
     * Downloads an index and its components.
     *
     * @param downloadIndex the list whose first element is the index key.
     * @param forumId the id of the forum that describes the index.
     */
    public synchronized void downloadIndex(final List downloadIndex,
                                           final String forumId) {
        final String methodName = "downloadIndex";
        LOG.entering("YahooDownloadManager", methodName);
        if (!isActive()) {
            try {
                // An empty list throws here and, like an unknown forum, leaves status 30, which
                // counts as neither active nor failed.
                String indexSymbol = (String) downloadIndex.get(0);
                ForumItem selectedForum =
                    YahooRelationalDatabase.INSTANCE.getForum(forumId);
                if (selectedForum == null) {
                    throw new Exception("No index for forumId : " + forumId);
                }
                String indexDescription = selectedForum.getName();
                // The forum name, not the key, is what IndexDownloader uses to look up the index
                // code.
                startIndexDownloadThread(indexSymbol, indexDescription);
            } catch (Exception e) {
                LOG.logp(Level.SEVERE, "YahooDownloadManager", methodName,
                    e.getMessage());
                setStatus(30);
            }
        }
        LOG.exiting("YahooDownloadManager", methodName);
    }

    /**
     * Restarts the download of the current symbol list once the last
     * download has completed.
     */
    public synchronized void retryDownload() {
        final String methodName = "retryDownload";
        LOG.entering("YahooDownloadManager", methodName);
        // onDownloadComplete always sets 3, so a retry is allowed after any completed list
        // download, not only after an error.
        if (isFailed()) {
            if (symbolList != null) {
                startDownloadThread(
                    new DatabaseDownloadingThread(buildRetryList(), this));
            }
        }
        LOG.exiting("YahooDownloadManager", methodName);
    }

    /**
     * Builds the list that contains the symbols to retry.
     *
     * @return the list that contains the symbols to retry.
     */
    private synchronized RangeListProvider buildRetryList() {
        final String methodName = "retryList";
        LOG.entering("YahooDownloadManager", methodName);
        // Built from symbolList, which onDownloadListComplete may have replaced with the list the thread
        // passed back.
        RangeListProvider result = new RetryDownloadList(symbolList);
        LOG.exiting("YahooDownloadManager", methodName);
        return result;
    }

    /**
     * Sets the download process status.
     *
     * @param newStatus the download process status.
     */
    private synchronized void setStatus(final int newStatus) {
        // Values used in this class: 0 before any download, 1 list or forum group download running, 2
        // index download running, 3 finished, 30 index start failed.
        status = newStatus;
        LOG.logp(Level.FINEST, "YahooDownloadManager",
            "setStatus", "Set status: " + status);
    }

    /**
     * Returns the download process status.
     *
     * @return the download process status.
     */
    public synchronized int getStatus() {
        LOG.logp(Level.FINEST, "YahooDownloadManager",
            "getStatus", "Returning status: " + status);
        return status;
    }

    /**
     * Whether the download process is currently downloading.
     *
     * @return whether the download process is currently downloading.
     */
    public synchronized boolean isActive() {
        boolean active = false;
        // Reentrant call; the monitor is already held.
        if ((getStatus() == 1) || (getStatus() == 2)) {
            active = true;
        }
        return active;
    }

    /**
     * Whether the download process is currently downloading.
     *
     * @return whether the download process is currently downloading.
     */
    public synchronized boolean isDownloading() {
        boolean downloading = false;
        if (getStatus() == 1) {
            downloading =  true;
        }
        return downloading;
    }

    /**
     * Whether the download requires retry some symbols.
     *
     * @return whether the download requires retry some symbols.
     */
    public synchronized boolean isFailed() {
        boolean failed = false;
        if (getStatus() == 3) {
            failed = true;
        }
        return failed;
    }

    /**
     * Returns the stock symbol list that is currently download.
     *
     * @return the stock symbol list that is currently download.
     */
    public synchronized List getSymbols() {
        List result;
        if (symbolList != null) {
            result = symbolList.getDownloaders();
        } else {
            result = new ArrayList();
        }
        return result;
    }

    /**
     * Returns the index downloader that is used to download the index
     * components.
     *
     * @return the index downloader that is used to download the index
     * components.
     */
    public synchronized IndexDownloader getIndexDownloader() {
        return indexDownloader;
    }

    /**
     * Returns the number of symbols which data have been downloaded.
     *
     * @return the number of symbols which data have been downloaded.
     */
    public synchronized int getDownloadCount() {
        return downloadCount;
    }

    /**
     * The start time of the current download.
     * @return the start time of the current download.
     */
    public synchronized Date getStartTime() {
        return startTime;
    }

    /**
     * The end time of the current download.
     * @return the end time of the current download.
     */
    public synchronized Date getEndTime() {
        return endTime;
    }

    /**
     * Remove an exact symbol matching the instrument provided.
     *
     * @param name remove the this symbol from the active
     * downloaders list.
     */
    public synchronized void removeSymbol(final String name) {
        if (symbolList != null) {
            symbolList.removeSymbol(name);
        }
    }

    /*
     * Track the progress of a downloader object.
     *
     * @param downloader used for downloading stock symbols.
     * @param newDownloadCount the number of stock symbols downloaded.
     */
    @Override
    public synchronized void onDownloadProgress(final YahooDownloader downloader,
        final int newDownloadCount) {
        // downloader may be null; the logging below guards for it.
        currentDownloader = downloader;
        downloadCount = newDownloadCount;
        if (LOG.isLoggable(Level.FINEST)) {
            String symbolCode = "null downloader";
            if (currentDownloader != null) {
                symbolCode = currentDownloader.getSymbolCode();
            }
            LOG.logp(Level.FINEST, "YahooDownloadManager",
                "downloadStarted", "Download started for: " + symbolCode + ", " +
                "downloadCount=" + downloadCount);
        }
    }

    /*
     * Set the process status to completed.
     */
    @Override
    public synchronized void onDownloadComplete() {
        final String methodName = "downloadComplete";
        LOG.entering("YahooDownloadManager", methodName);
        // Status 3 is also the value isFailed tests.
        setStatus(3);
        setEndTime();
        LOG.exiting("YahooDownloadManager", methodName);
    }

    /**
     * Set the process status to completed and replace symbolList with the given list.
     * @param downloaderCount the number of downloaders in the list.
     * @param newSymbolList the data to download.
     */
    @Override
    public synchronized void onDownloadListComplete(final int downloaderCount,
            final DatabaseDownloadList newSymbolList) {
        final String methodName = "downloadComplete:yahooFullDownloadList";
        LOG.entering("YahooDownloadManager", methodName);
        // Completes first, then swaps the list so a following retry uses the one from the thread.
        onDownloadComplete();
        symbolList = newSymbolList;
        LOG.exiting("YahooDownloadManager", methodName);
    }


    /**
     * Start the download task and immediatly return control to the
     * calling method.
     *
     * @param newDownloadTask the task used to download data.
     */
    private void startDownloadThread(final YahooDownloadingThread
        newDownloadTask) {
        final String methodName = "startDownloadThread";
        LOG.entering("YahooDownloadManager", methodName);
        // Called only from synchronized methods, so the new thread's synchronized callbacks wait
        // until the caller returns and cannot be overwritten by this reset.
        setStatus(1);
        currentDownloader = null;
        downloadCount = 0;
        setStartTime();
        PrimaryForumStatus.instance.setStatusMessage(
            "Starting download.");
        // START A THREAD TO DO THE COMPUTATION REQUIRED
        Thread downloadingThread = new Thread(newDownloadTask);
        downloadingThread.setName("YahooDownloadingThread");
        downloadingThread.start();
        downloadingThread.getId();
        // Stored after start; a callback still cannot observe the old value because the caller
        // holds the monitor.
        downloadTask = newDownloadTask;
        LOG.exiting("YahooDownloadManager", methodName);
    }

    /**
     * Downloads the index components of the given index.
     * Kicks off the index download and immediatly return control to the
     * calling method.
     *
     * @param indexKey the key of the index to retrieve its components.
     * @param indexName the description of the index.
     */
    private void startIndexDownloadThread(final String indexKey,
                                          final String indexName) {
        final String methodName = "startIndexDownloadThread";
        LOG.entering("YahooDownloadManager", methodName);
        // Unlike startDownloadThread, downloadCount and currentDownloader keep their previous
        // values.
        setStatus(2);
        setStartTime();
        PrimaryForumStatus.instance.setStatusMessage("Starting download.");
        // Replaces any previous downloader, so getIndexDownloader reports only the latest index
        // run.
        indexDownloader = new IndexDownloader(indexKey, indexName, this);
        Thread downloadingThread = new Thread(indexDownloader);
        downloadingThread.setName("YahooIndexDetailsDownloader");
        downloadingThread.start();
        LOG.exiting("YahooDownloadManager", methodName);
    }

    /**
     * Set the start date for the download.
     */
    private void setStartTime() {
        startTime = new Date();
        // Cleared so getEndTime returns null while a download runs.
        endTime = null;
        if (LOG.isLoggable(Level.FINEST)) {
            LOG.logp(Level.FINEST, "YahooDownloadManager",
                "setStartTime", startTime.toString());
        }
    }

    /**
     * Set the end date for the download.
     */
    private void setEndTime() {
        endTime = new Date();
        if (LOG.isLoggable(Level.FINEST)) {
            LOG.logp(Level.FINEST, "YahooDownloadManager",
                "setEndTime", endTime.toString());
        }
    }
}
