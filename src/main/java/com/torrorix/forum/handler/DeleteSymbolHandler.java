/*
 * Removes a symbol from the current forum group. findForum resolves the ForumItem from the
 * request. Then, under the DownloadManager.INSTANCE lock, the name is dropped from the download
 * manager, special names are also passed to markNo, and the group's link to the forum id is
 * deleted. Failures become error messages, and the method finishes by throwing a
 * RedirectionException to DisplayForumGroup.
 */
package com.torrorix.forum.handler;

import com.torrorix.codec.HtmlEscaper;
import com.torrorix.datasource.manager.DownloadManager;
import com.torrorix.forum2.RedirectionException;
import com.torrorix.forum.ForumIdComparator;
import com.torrorix.forum.ForumItem;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.forum.query.YahooRelationalDatabase;

import java.io.PrintWriter;
import java.util.Map;

public final class DeleteSymbolHandler extends ForumReportBase
{
    /**
     * Name of the item being deleted, set during render.
     */
    private String symbolName;
    private final HtmlEscaper htmlEscaper = HtmlEscaper.instance;

    public DeleteSymbolHandler(final Map requestParameters)
    {
        super(requestParameters);
    }

    @Override
    public final void render(final Map params, final PrintWriter out, final ForumDataSource dataSource)
            throws RedirectionException
    {
        // find forum item
        final ForumItem forumItem;
        forumItem = findForum(params, dataSource);

        symbolName = forumItem.getName();
        htmlEscaper.escape(symbolName);
        final DownloadManager downloadManager;
        synchronized (downloadManager = DownloadManager.INSTANCE)
        {
            if (!handleIfCollecting(downloadManager))
            {
                try
                {
                    // The download manager drops the name first, then the database rows are
                    // changed; an exception at any step skips the later steps and is reported as
                    // an error.
                    downloadManager.removeSymbol(forumItem.getName());
                    // Only names that ForumIdComparator treats as special get the extra markNo
                    // call before the link is deleted.
                    if (ForumIdComparator.isSpecial(forumItem.getName()))
                    {
                        YahooRelationalDatabase.markNo(getForumGroupId(), forumItem.getForumId());
                    }

                    YahooRelationalDatabase.deleteForumId(getForumGroupId(), forumItem.getForumId());
                }
                catch (final Exception ex)
                {
                    addError(ex.getMessage());
                }
            }
        }
        final String url = buildRedirectLocation(params, "DisplayForumGroup", dataSource);
        // Thrown whether the deletion ran, was skipped because of collection, or failed.
        throw new RedirectionException(url, getErrors(), getMessages());
    }

    @Override
    protected final String getWaitMessage()
    {
        // Text returned to the base class as this handler's wait message.
        return "Please wait until data collection is complete before deleting the symbol.";
    }
}
