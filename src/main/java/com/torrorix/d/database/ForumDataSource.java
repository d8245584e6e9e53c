/*
 * Declares the operations a forum store offers: lookup of forums, groups and folders; threads and
 * posts, including adding, deleting and editing posts; scan runs and scan mode; and market data
 * with its fetcher and store factories. INSTANCE is a shared constant that every user of the
 * interface reaches, and it resolves to YahooRelationalDatabase.INSTANCE. The lists and maps are
 * raw types, so the interface does not fix their element types.
 */
package com.torrorix.d.database;

import com.torrorix.datasource.marketdata.MarketDataSource;
import com.torrorix.datasource.marketdata.MarketDataWriter;
import com.torrorix.forum.query.YahooRelationalDatabase;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.TimeScaleType;
import com.torrorix.forum.ForumGroup;
import com.torrorix.forum.ForumItem;
import com.torrorix.forum.model.GraphInfo;
import com.torrorix.forum.scan.model.ForumScanRun;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface ForumDataSource {
    /**
     * The store that Yahoo downloads are saved into.
     */
    ForumDataSource INSTANCE = YahooRelationalDatabase.INSTANCE;

    String getName();

    String getDescription();

    /**
     * BaseForumDataSource implements this by wrapping createFetcher in an AdjustedDataSource.
     */
    MarketDataSeries getAdjustedMarketData(String forumId, TimeScaleType timeScale);

    /**
     * BaseForumDataSource.findFirst depends on this returning a non-null list.
     */
    List findForums(String forumId);

    ForumItem findFirst(String forumId);

    List listForumsInGroup(String forumGroupId);

    List listFolders();

    Map indexById(List items);

    List listForumsWithPosts();

    List listForumsWithPosts(String forumGroupId);

    boolean hasThread(String forumId, int threadId);

    ForumGroup getThread(String forumId, int threadId);

    GraphInfo getFirstPost(String forumId, int threadId);

    GraphInfo getPost(String forumId, int threadId, int postId);

    List listUnthreadedPosts(String forumId);

    List listThreadedPosts(String forumId);

    void addPost(String forumId, GraphInfo post);

    void deletePost(String forumId, GraphInfo post);

    void updatePostText(String forumId, GraphInfo edited, GraphInfo stored);

    List listCategories();

    ForumScanRun getLatestScanRun();

    ForumScanRun getScanRun(int scanId);

    void saveScanRun(ForumScanRun run);

    List listForumsToScan(String forumGroupId);

    List listScanRuns(String shown);

    void setScanMode(String scanId, String mode);

    /**
     * The date of the newest market data row of a forum, or null when there is none.
     */
    Date getLastDownloadDate(String forumId);

    /**
     * In BaseForumDataSource this and createStore stay abstract, so each concrete store supplies
     * both.
     */
    MarketDataSource createFetcher();

    MarketDataWriter createStore();
}
