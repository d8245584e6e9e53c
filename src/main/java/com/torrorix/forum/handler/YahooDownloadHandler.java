/*
 * Drives data collection on the shared DownloadManager.INSTANCE, choosing its behaviour by the
 * action number given to the constructor. Actions 0 and 1 test the internet connection, then under
 * the manager's lock refuse to start if a run is active. Otherwise they record the current group
 * as active in PrimaryForumStatus, start a group or index download, and redirect to the progress
 * page. Action 2 retries the last run only when it belonged to this group, and actions 3 to 6 only
 * write status, progress or report pages, with checked exceptions escaping undeclared through
 * sneakyThrow.
 */
package com.torrorix.forum.handler;

import com.torrorix.breadcrumb.Breadcrumb;
import com.torrorix.codec.JavaUrlCodec;
import com.torrorix.config.AppConfig;
import com.torrorix.datasource.index.IndexDownloader;
import com.torrorix.datasource.manager.DownloadManager;
import com.torrorix.datasource.yahoo.DownloadRecord;
import com.torrorix.forum2.RedirectionException;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.forum.query.YahooRelationalDatabase;
import com.torrorix.status.PrimaryForumStatus;
import com.torrorix.ui.UiLabels;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Dispatches data collection requests by action: 0 starts a forum group download, 1 an index download,
 * 2 a retry, 3 shows status, 4 progress, 5 the collection report, 6 the index download
 * status. Any other value throws.
 */
public final class YahooDownloadHandler extends ForumReportBase
{
    /**
     * Used only at FINEST level to trace redirect locations.
     */
    private static final Logger LOGGER = Logger.getLogger("com.torrorix.forumManager.yahooRequestHandler");
    /**
     * Shared manager; every start and retry decision in this class locks on it.
     */
    private final DownloadManager downloadManager = DownloadManager.INSTANCE;
    /**
     * Selects the branch in render; any value outside 0 to 6 throws.
     */
    private final int action;
    public YahooDownloadHandler(final Map requestParameters, final int action)
    {
        super(requestParameters);
        this.action = action;
    }

    @Override
    public final void render(final Map params, final PrintWriter out, final ForumDataSource dataSource)
    {
        try
        {
            if (action == 0 || action == 1)
            {
                // The connection is tested before the lock is taken, so a missing connection
                // writes a status page with a message without waiting on a running collection.
                if (!new ConnectionChecker().testConnection())
                {
                    addMessage(ConnectionChecker.getConnectionErrorMessage());
                    writeCollectionStatus(params, out, dataSource);
                    return;
                }
                synchronized (downloadManager)
                {
                    // Checking isActive and starting the download in the same synchronized block
                    // keeps two requests through this handler from both starting a run.
                    if (downloadManager.isActive())
                    {
                        addMessage(buildRunningMessage());
                        writeCollectionStatus(params, out, dataSource);
                        return;
                    }
                    else
                    {
                        // Filled only in the index branch, with the single group id to download.
                        final List symbols = new ArrayList();
                        // The previous active forum is cleared before the new id is set, in both
                        // branches.
                        PrimaryForumStatus.instance.clearActiveForum();
                        if (action == 0)
                        {
                            PrimaryForumStatus.instance.setActiveForumId(getForumGroupId());
                            downloadManager.downloadForumGroup(getForumGroupId());
                        }
                        else // index download
                        {
                            final String indexForumGroupId;
                            final String indexForumId = (String) params.get("ForumId");
                            final DownloadRecord idx;
                            // With no DownloadRecord for the id, indexForumGroupId comes from
                            // insertIndex. Otherwise the record's forum group id is used and the record is
                            // marked with markYes.
                            if ((idx = YahooRelationalDatabase.INSTANCE.findDownloadRecord(indexForumId)) == null)
                            {
                                indexForumGroupId = YahooRelationalDatabase.INSTANCE.insertIndex(getForumGroupId(), indexForumId);
                            }
                            else
                            {
                                indexForumGroupId = idx.getForumGroupId();
                                YahooRelationalDatabase.markYes(getForumGroupId(), idx.getForumId());
                            }
                            // In both cases the active forum id is the requesting group, not the
                            // index's own group id.
                            PrimaryForumStatus.instance.setActiveForumId(getForumGroupId());
                            symbols.add(indexForumGroupId);
                            downloadManager.downloadIndex(symbols, indexForumId);
                        }

                        // A successful start writes no page; the client is sent to the progress
                        // view, and the RedirectionException passes out through the Throwable
                        // catch unchanged.
                        final String url = buildRedirectToDataCollectionStatusLocation(params, dataSource);
                        if (LOGGER.isLoggable(Level.FINEST))
                        {
                            LOGGER.logp(Level.FINEST, "DisplayYahooDownloadHandler", "doStartDownload", "Redirect location=" + url);
                        }
                        throw new RedirectionException(url);
                    }
                }
            }
            else if (action == 2)
            {
                // Status 0 is read as the manager never having run since start-up, so a retry is
                // refused with a message.
                if (downloadManager.getStatus() == 0)
                {
                    addMessage("Data collection has not run since application was started.");
                    writeCollectionStatus(params, out, dataSource);
                    return;
                }
                if (!new ConnectionChecker().testConnection())
                {
                    addMessage(ConnectionChecker.getConnectionErrorMessage());
                    writeCollectionStatus(params, out, dataSource);
                    return;
                }
                synchronized (downloadManager)
                {
                    if (downloadManager.isActive())
                    {
                        addMessage(buildRunningMessage());
                        writeCollectionStatus(params, out, dataSource);
                        return;
                    }
                    else
                    {
                        // A retry is allowed only when the last active forum id equals this group,
                        // so this path does not replay a run started for another exchange.
                        if (!getForumGroupId().equals(PrimaryForumStatus.instance.getActiveForumId()))
                        {
                            addMessage("Data collection for another exchange has been run since this one, please retry");
                            writeCollectionStatus(params, out, dataSource);
                            return;
                        }
                        else
                        {
                            downloadManager.retryDownload();
                        }
                        final String url = buildRedirectToDataCollectionStatusLocation(params, dataSource);
                        if (LOGGER.isLoggable(Level.FINEST))
                        {
                            LOGGER.logp(Level.FINEST, "DisplayYahooDownloadHandler", "doRetryDownload", "Redirect location=" + url);
                        }
                        throw new RedirectionException(url);
                    }
                }
            }
            else if (action == 3)
            {
                // Status view, chosen in this order: not run yet; last run for another group,
                // reported by that group's slug; or, for this group, progress while active, the
                // report when failed, and an unknown-status error otherwise.
                if (downloadManager.getStatus() == 0)
                {
                    addMessage("Data collection has not run since application was started.");
                    writeCollectionStatus(params, out, dataSource);
                }
                else if (!PrimaryForumStatus.instance.getActiveForumId().equals(getForumGroupId()))
                {
                    final Breadcrumb crumb = new Breadcrumb(PrimaryForumStatus.instance.getActiveForumId());
                    final String selectedBreadcrumbName = crumb.getSlug();
                    addMessage("Data collection was last run for " + selectedBreadcrumbName);
                    writeCollectionStatus(params, out, dataSource);
                }
                else
                {
                    if (downloadManager.isActive())
                    {
                        writeProgressStatus(params, out, dataSource, true);
                    }
                    else if (downloadManager.isFailed())
                    {
                        downloadManager.getDownloadCount();
                        writeCollectionReport(params, out, dataSource, downloadManager.getSymbols());
                    }
                    else
                    {
                        addError("Unknown YahooDownloadManager status value:" + downloadManager.getStatus());
                        writeCollectionStatus(params, out, dataSource);
                    }
                }
            }
            else if (action == 4)
            {
                // Progress page; the flag passed is isDownloading, not isActive.
                writeProgressStatus(params, out, dataSource, downloadManager.isDownloading());
            }
            else if (action == 5)
            {
                // The report needs a prior run; status 0 gives the not-run message instead.
                if (downloadManager.getStatus() == 0)
                {
                    addMessage("Data collection has not run since application was started.");
                    writeCollectionStatus(params, out, dataSource);
                }
                else
                {
                    writeCollectionReport(params, out, dataSource, downloadManager.getSymbols());
                }
            }
            else if (action == 6)
            {
                final IndexDownloader dl = downloadManager.getIndexDownloader();
                // The download error is only added as a message; the status page is written either
                // way.
                if (!dl.getStatus().isSuccessful())
                {
                    addMessage(dl.getStatus().getExceptionString());
                }
                writeCollectionStatus(params, out, dataSource);
            }
            else
            {
                // Raised as a checked Exception and passed on through sneakyThrow.
                throw new Exception("Unknown action: " + action);
            }
        }
        catch (final Throwable ex)
        {
            throw sneakyThrow(ex);
        }
    }

    /** Returns message that data collection is running and for which exchange. */
    private static String buildRunningMessage()
    {
        // Names the exchange by the slug of the breadcrumb for the active forum id, so the message
        // names the group that owns the run, which may differ from the requesting group.
        final Breadcrumb crumb = new Breadcrumb(PrimaryForumStatus.instance.getActiveForumId());
        final String selectedBreadcrumbName = crumb.getSlug();
        return "Data collection is currently running for " + selectedBreadcrumbName;

    }

    private String buildRedirectToDataCollectionStatusLocation(final Map params, final ForumDataSource dataSource)
    {
        final StringBuilder builder = new StringBuilder();
        // Points at YahooMenuNavigation with the dataCollectionProgress label as the action value.
        // The label is URL-encoded because it is display text, while the database name and group
        // id are appended as they are.
        builder.append(AppConfig.getControllerName())
                .append('?')
                .append("ForumActionId=")
                .append("YahooMenuNavigation")
                .append("&")
                .append("ForumDatabaseId=")
                .append(dataSource.getName())
                .append("&")
                .append("ForumGroupId=")
                .append(getForumGroupId())
                .append("&")
                .append("action=").append(JavaUrlCodec.instance.encode(UiLabels.dataCollectionProgress));

        final String homeForumGroupId;
        // HomeForumGroupId is added only when present in the request.
        if ((homeForumGroupId = (String) params.get("HomeForumGroupId")) != null) {
            builder.append("&")
                    .append("HomeForumGroupId=")
                    .append(homeForumGroupId);
        }
        final String locationHeader = builder.toString();
        if (LOGGER.isLoggable(Level.FINEST))
        {
            LOGGER.logp(Level.FINEST, "DisplayYahooDownloadHandler", "buildRedirectToDataCollectionStatusLocation", "Redirect location=" + locationHeader);
        }
        return locationHeader;
    }

    /** Rethrows the given throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
    {
        // The cast to T is erased at runtime, so checked throwables leave render without being
        // declared.
        throw (T) thrown;
    }
}
