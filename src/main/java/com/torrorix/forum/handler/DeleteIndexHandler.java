/*
 * Handles a request that changes an index entry of the current forum group, and always ends by
 * throwing a RedirectionException back to DisplayForumGroup with any errors and messages
 * collected.
 */
package com.torrorix.forum.handler;

import com.torrorix.datasource.manager.DownloadManager;
import com.torrorix.forum2.RedirectionException;
import com.torrorix.forum2.renderer.PageRenderer;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.forum.query.YahooRelationalDatabase;

import java.io.PrintWriter;
import java.util.Map;

/**
 * Calls YahooRelationalDatabase.markNo for the ForumId request parameter in the current group, then redirects
 * to DisplayForumGroup.
 */
public final class DeleteIndexHandler extends ForumReportBase implements PageRenderer
{
    public DeleteIndexHandler(final Map requestParameters)
    {
        super(requestParameters);
    }

    @Override
    public final void render(final Map params, final PrintWriter out, final ForumDataSource dataSource)
    throws RedirectionException
    {
        final DownloadManager downloadManager;
        // The update runs under the shared DownloadManager.INSTANCE lock, like the other handlers,
        // and is skipped entirely when handleIfCollecting returns true.
        synchronized (downloadManager = DownloadManager.INSTANCE)
        {
            if (!handleIfCollecting(downloadManager))
            {
                try
                {
                    // A missing ForumId parameter is passed on as null; any exception from markNo
                    // becomes an error message instead of stopping the redirect.
                    final String forumId = (String) params.get("ForumId");
                    YahooRelationalDatabase.markNo(getForumGroupId(), forumId);
                }
                catch (final Exception ex)
                {
                    addError(ex.getMessage());
                }
            }
        }
        final String url = buildRedirectLocation(params, "DisplayForumGroup", dataSource);
        // The redirect is thrown whether the update ran, was skipped or failed.
        throw new RedirectionException(url, getErrors(), getMessages());
    }

    @Override
    protected final String getWaitMessage()
    {
        // Text returned to the base class as this handler's wait message.
        return "Please wait until data collection is complete before deleting the index.";

    }
}
