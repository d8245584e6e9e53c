package com.torrorix.datasource.yahoo;

import com.torrorix.datasource.index.IndexDownloader;
import com.torrorix.forum.ForumItem;
import com.torrorix.forum.query.YahooRelationalDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A class that downloads all the securities in a forum group.
 * 
 */
public final class ForumGroupDownloadingThread extends YahooDownloadingThread {

    /**
     * Setup logging.
     */
    private static final Logger logger = Logger.getLogger("com.torrorix.datasource.yahoo");

    private final String forumGroup;
    /**
     * Not final because loadSecurities builds it lazily on the first call.
     */
    private DatabaseDownloadList downloadList;
    private final DownloadListener callback;

    // ////////////////////////////////
    // public Constructors
    // ////////////////////////////////

    public ForumGroupDownloadingThread(String forumGroup, DownloadListener callback) {
        super(callback);
        this.forumGroup = forumGroup;
        this.callback = callback;
    }

    // ////////////////////////////////
    // Protected Methods implementing YahooDownloadingThread
    // ////////////////////////////////

    @Override
    protected final RangeListProvider loadSecurities() {

        logger.entering("YahooDownloadingThreadWithExchangeForumGroup", "getDownloadList");

        // The list is built only once; later calls, including the one in afterDownloads, return
        // the same instance without querying or downloading again.
        if (this.downloadList == null) {
            List forumGroupIds = new ArrayList();
            List<DownloadRecord> forums = YahooRelationalDatabase.INSTANCE.selectedForums(this.forumGroup);
            final NoOpDownloadListener listener = new NoOpDownloadListener();
            for (Iterator<DownloadRecord> iterator = forums.iterator(); iterator.hasNext();) {
                DownloadRecord record = iterator.next();
                ForumItem item = YahooRelationalDatabase.INSTANCE.getForum(record.getForumId());
                if (logger.isLoggable(Level.FINEST)) {
                    logger.logp(Level.FINEST, "YahooDownloadingThreadWithExchangeForumGroup", "getDownloadList", "Downloading index components for: " + item.getName());
                }
                // Each selected forum's index components are downloaded synchronously on this
                // thread, with a listener that ignores progress, before the download list exists,
                // so the first call blocks until all of them finish.
                IndexDownloader indexDownloader = new IndexDownloader(record.getForumGroupId(), item.getName(), listener, false);
                indexDownloader.run();
                forumGroupIds.add(record.getForumGroupId());
            }
            // The group itself is added after its forums, so the list always has at least this one
            // forum group id, even when no forums are selected.
            forumGroupIds.add(this.forumGroup);
            this.downloadList = new DatabaseDownloadList(forumGroupIds);
        }
        logger.exiting("YahooDownloadingThreadWithExchangeForumGroup", "getDownloadList");
        return this.downloadList;
    }

    /**
     * After downloads, report the number of downloads and the download list to the callback.
     */
    @Override
    protected final void afterDownloads() {
        // The count comes from the cached list, so no second round of index downloads happens; if
        // loadSecurities has not yet run, this call builds the list first.
        this.callback.onDownloadListComplete(loadSecurities().getDownloaders().size(), this.downloadList);
    }
}
