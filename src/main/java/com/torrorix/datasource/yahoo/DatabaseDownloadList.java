package com.torrorix.datasource.yahoo;

import com.torrorix.forum.ForumItem;
import com.torrorix.forum.query.YahooRelationalDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Creates a list that contains all the symbols in the database.
 *
 */
public final class DatabaseDownloadList implements RangeListProvider {

    /**
     * Setup logging.
     */
    private static final Logger logger = Logger.getLogger("com.torrorix.datasource.yahoo");

    /**
     * Not final because removeSymbol replaces the list instead of editing it in place.
     */
    private List downloads;
    private final List forumGroupIds;

    // ////////////////////////////////
    // public Constructors
    // ////////////////////////////////

    /**
     * Create a DatabaseDownloadList from a list of forum group ids.
     * 
     * @param forumGroupIds
     */
    public DatabaseDownloadList(List forumGroupIds) {
        this.forumGroupIds = forumGroupIds;
        this.downloads = new ArrayList();
    }

    // ////////////////////////////////
    // Public Methods implementing RangeListProvider
    // ////////////////////////////////

    @Override
    public final synchronized List getDownloaders() {

        // The list is built lazily and only while empty. If the forum group ids produce no downloaders, or
        // removeSymbol emptied the list, the next call queries the database and rebuilds it.
        if (this.downloads.isEmpty()) {
            logger.entering("YahooFullDownloadListFromDatabase", "createDownloadList");
            // A null forum group id list leaves the downloads empty instead of failing.
            if (this.forumGroupIds != null) {
                this.downloads.addAll(createDownloaders(this.forumGroupIds));
            }
            logger.exiting("YahooFullDownloadListFromDatabase", "createDownloadList");

            // sort the list
            Collections.sort(this.downloads, new SymbolComparator(this));
        }
        // Callers get a copy, so changing the returned list never alters the internal state.
        return new ArrayList(this.downloads);
    }

    /**
     * Remove a symbol from the download list.
     */
    public final synchronized void removeSymbol(String symbol) {
        logger.entering("YahooFullDownloadListFromDatabase", "remove");
        // Every downloader whose symbol code equals the argument is dropped, so duplicates all go.
        // An unknown or null symbol leaves the list unchanged. Before the first getDownloaders the list
        // is empty, so this has no effect.
        List downloadsList = new ArrayList();
        for (Iterator iterator = this.downloads.iterator(); iterator.hasNext();) {
            final YahooDownloader downloader = (YahooDownloader) iterator.next();
            if (!downloader.getSymbolCode().equals(symbol)) {
                downloadsList.add(downloader);
            } else {
                if (logger.isLoggable(Level.FINEST)) {
                    logger.logp(Level.FINEST, "YahooFullDownloadListFromDatabase", "remove", "Removed symbol from download list: " + symbol);
                }
            }
        }
        this.downloads = downloadsList;
        logger.exiting("YahooFullDownloadListFromDatabase", "remove");
    }

    // ////////////////////////////////
    // private static Methods
    // ////////////////////////////////

    /**
     * Creates a downloaders list from a list of forum group ids.
     * 
     * @param forumGroupIds list of forum group ids
     * @return downloaders list
     */
    private static List createDownloaders(List forumGroupIds) {

        logger.entering("YahooFullDownloadListFromDatabase", "downloaders");

        List downloaders = new ArrayList();
        // Forums are fetched as distinct entries, so a forum group id that appears twice in the
        // input yields its downloaders once.
        List<ForumItem> forums = YahooRelationalDatabase.INSTANCE.distinctForums(forumGroupIds);
        for (Iterator<ForumItem> iterator = forums.iterator(); iterator.hasNext();) {
            final ForumItem forum = iterator.next();
            // A forum whose downloader fails to construct is logged and skipped, and the rest of
            // the list is still built.
            try {
                final YahooDownloader downloader = new YahooDownloader(forum);
                downloaders.add(downloader);
                if (logger.isLoggable(Level.FINEST)) {
                    logger.logp(Level.FINEST, "YahooFullDownloadListFromDatabase", "downloaders", "Added downloader for :" + downloader.getSymbolCode());
                }
            } catch (Exception e) {
                logger.logp(Level.SEVERE, "YahooFullDownloadListFromDatabase", "downloaders", e.getMessage());
            }
        }
        logger.exiting("YahooFullDownloadListFromDatabase", "downloaders");
        return downloaders;
    }

}
