/*
 * Extends ForumFileDatabase as a single shared instance built on
 * YahooInstrumentDetailsSource.INSTANCE, a YahooFileMarketDataSource and a new
 * ForumDirectoryConfig. getForumGroups writes the search result file from the instrument source's
 * group ids when that file is missing, then returns the base class result. listCategories, and
 * listFolders through it, turn the group names into LabelPair nodes. Forum ids are wrapped as
 * YahooForumId and ordered with ForumIdComparator.
 */
package com.torrorix.forum.database;

import com.torrorix.breadcrumb.LabelPair;
import com.torrorix.breadcrumb.PathUtils;
import com.torrorix.datasource.listedsecurity.YahooInstrumentDetailsSource;
import com.torrorix.datasource.marketdata.YahooFileMarketDataSource;
import com.torrorix.datasource.marketdata.MarketDataWriter;
import com.torrorix.forum.ForumId;
import com.torrorix.forum.ForumIdComparator;
import com.torrorix.forum.YahooForumId;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
File based forum database for Yahoo forums.
*/
public final class YahooForumFileDatabase extends ForumFileDatabase
{
    private static final Logger logger = Logger.getLogger("com.torrorix.forum.forumDatabase");
    /**
     * Built eagerly when the class initialises; the private constructor makes this field the only
     * way to get an instance.
     */
    public static final YahooForumFileDatabase instance = new YahooForumFileDatabase();

    private YahooForumFileDatabase()
    {
        super(YahooInstrumentDetailsSource.INSTANCE, new YahooFileMarketDataSource(YahooInstrumentDetailsSource.INSTANCE), new ForumDirectoryConfig());
        if (logger.isLoggable(Level.FINEST))
        {
            logger.logp(Level.FINEST, "YahooForumFileDatabase", "YahooForumFileDatabase", "Constructed YahooForumFileDatabase");
        }
    }

    @Override
    public final String getName()
    {
        return "YahooFile";
    }

    @Override
    public final String getDescription()
    {
        return "YahooFileDatabase";
    }

    @Override
    public final MarketDataWriter createStore()
    {
        return null;
    }

    @Override
    public final ForumId getForum(String forumId)
    {
        // Each call wraps the string in a new YahooForumId.
        return new YahooForumId(forumId);
    }

    @Override
    protected final Comparator getForumComparator()
    {
        return ForumIdComparator.INSTANCE;
    }

    @Override
    public final void setScanMode(String scanId, String mode)
    {
    }

    /*
    If the search result file does not exist yet, it is first written from the instrument folders
    */
    @Override
    public final synchronized List getForumGroups()
    {
        File searchResultsFile = getSearchResultStore().getFile();
        // The check and the save run under the instance lock, so two callers cannot both seed the
        // file through this method.
        if (!searchResultsFile.exists())
        {
            // The instrument group ids are saved as the search result; afterwards the base class
            // reads its groups from that file.
            List instruments = YahooInstrumentDetailsSource.INSTANCE.getForumGroupIds();
            saveSearchResult(instruments);
        }
        return super.getForumGroups();
    }

    /**
     * The same folders as listCategories.
     */
    @Override
    public final List listFolders()
    {
        return listCategories();
    }

    /**
     * Every forum group is cast to String and labelled by its name. Caret-prefixed names, as
     * judged by PathUtils.isCaretPrefixed, are left out, and the rest keep their order.
     */
    @Override
    public final synchronized List listCategories()
    {
        // Calling getForumGroups here may write the search result file on first use.
        List categories = getForumGroups();
        List categoryNodes = new ArrayList();
        for (Iterator iterator = categories.iterator(); iterator.hasNext();)
        {
            // A forum group that is not a String throws ClassCastException.
            String category = (String) iterator.next();
            if (!PathUtils.isCaretPrefixed(category))
            {
                categoryNodes.add(new LabelPair(category, category));
            }
        }

        return categoryNodes;
    }
}
