/*
 * Builds the HTML of the data collection pages for one forum group, whose id is read from the
 * ForumGroupId request parameter when the page is constructed. Subclasses call handleIfCollecting
 * to queue a wait message while a download runs, buildRedirectLocation to get a controller URL
 * back to the group, and the write methods to print status, progress or the last report. Messages
 * queued with addMessage are printed wherever writeMessages runs, which is inside
 * writeCollectionStatus and writeProgressStatus. The report always ends with the collection form,
 * and the progress page shows that form only when no collection is active.
 */
package com.torrorix.forum.handler;

import com.torrorix.breadcrumb.BreadcrumbBase;
import com.torrorix.codec.HtmlEscaper;
import com.torrorix.codec.JavaUrlCodec;
import com.torrorix.codec.ScriptEscaper;
import com.torrorix.codec.UrlPathEncoder;
import com.torrorix.config.AppConfig;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.datasource.manager.DownloadManager;
import com.torrorix.datasource.yahoo.YahooDownloader;
import com.torrorix.forum.display.MessagePage;
import com.torrorix.forum2.renderer.PageRenderer;
import com.torrorix.script.ScriptWriter;
import com.torrorix.status.PrimaryForumStatus;
import com.torrorix.ui.UiLabels;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base of the data collection pages of a forum group (ForumGroupId): messages, redirects and the
 * collection status, progress and report of the DownloadManager.
 */
public abstract class ForumReportBase extends MessagePage implements PageRenderer
{
    /**
     * Trimmed group id from the request, reused by the redirect URL, the hidden form field and the
     * Symbols link.
     */
    private final String forumGroupId;

    public ForumReportBase(final Map requestParameters)
    {
        // Read once here, so every later call sees the group the request named.
        this.forumGroupId = BreadcrumbBase.getTrimmedParam(requestParameters, "ForumGroupId");
    }

    protected final String getForumGroupId()
    {
        return forumGroupId;
    }

    /**
     * Overridable text that handleIfCollecting queues while a collection is active.
     */
    protected String getWaitMessage()
    {
        return "Please wait until data collection is complete.";
    }

    /** Returns true, with the wait message added, while a collection is running. */
    protected final boolean handleIfCollecting(final DownloadManager downloadManager)
    {
        // Checks the manager passed in; when it is active the message is queued and the caller is
        // told to stop its own handling.
        if (downloadManager.isActive())
        {
            addMessage(getWaitMessage());
            return true;
        }
        return false;
    }

    /** controller?ForumActionId=..&ForumDatabaseId=..&ForumGroupId=.., plus HomeForumGroupId when present. */
    protected final String buildRedirectLocation(final Map params, final String actionId, final ForumDataSource dataSource)
    {
        // Example: actionId "X", data source "db" and group "12" give the controller name followed
        // by ?ForumActionId=X&ForumDatabaseId=db&ForumGroupId=12.
        final StringBuilder builder = new StringBuilder(AppConfig.getControllerName());
        builder.append("?ForumActionId=").append(actionId);
        builder.append("&ForumDatabaseId=").append(dataSource.getName());
        // The group id is URL-encoded as a query value, while actionId and the data source name
        // are appended as given.
        builder.append("&ForumGroupId=").append(JavaUrlCodec.encode(getForumGroupId()));
        // HomeForumGroupId is carried over only when the request had it, and it is cast to String.
        if (params.get("HomeForumGroupId") != null)
        {
            builder.append("&HomeForumGroupId=").append(JavaUrlCodec.encode((String) params.get("HomeForumGroupId")));
        }
        return builder.toString();
    }

    /** The messages and the buttons of the data collection of the group. */
    protected final void writeCollectionStatus(final Map params, final PrintWriter out, final ForumDataSource dataSource)
    {
        out.println("<p class=\"pageName\">" + UiLabels.dataCollection + "</p>");
        writeMessages(out);
        out.println("<form action=\"controller\" method=\"get\">");
        // The three submit buttons share the name "action", so the pressed one is told apart by
        // its UiLabels value, while the hidden ForumActionId routes the form to
        // YahooMenuNavigation.
        out.println("<br /><input class=\"inputButton\" type=\"submit\" name=\"action\" value=\"" + UiLabels.collectData + "\" />");
        out.println("<input class=\"inputButton\" type=\"submit\" name=\"action\" value=\"" + UiLabels.collectionStatus + "\" />");
        out.println("<input class=\"inputButton\" type=\"submit\" name=\"action\" value=\"" + UiLabels.retryUpdate + "\" />");
        out.println("<input type=\"hidden\" name=\"ForumActionId\" value=\"YahooMenuNavigation\" />");
        out.println("<input type=\"hidden\" name=\"ForumDatabaseId\" value=\"" + dataSource.getName() + "\" />");
        // HTML-escaped because it sits inside an attribute value.
        out.println("<input type=\"hidden\" name=\"ForumGroupId\" value=\"" + HtmlEscaper.instance.escape(getForumGroupId()) + "\" />");
        out.println("</form>");
        // The id is script-escaped first, for the quoted script argument, then URL-path-encoded,
        // because the whole call sits inside an href.
        out.println("<br /><a href=\"javascript:dfg('" + dataSource.getName() + "','" + UrlPathEncoder.instance.escape(ScriptEscaper.instance.escape(getForumGroupId())) + "')\">Symbols</a>");
    }

    /**
     * While a collection runs, its status message polled from XMLProgressRequest (with a stop button
     * for a forum group download); afterwards the last status message.
     */
    protected final void writeProgressStatus(final Map params, final PrintWriter out, final ForumDataSource dataSource, final boolean downloading)
    {
        out.println("<p class=\"pageName\">" + UiLabels.dataCollectionProgress + "</p>");
        writeMessages(out);
        // Escaped once and shown in either branch.
        final String status = HtmlEscaper.instance.escape(PrimaryForumStatus.instance.getStatusMessage());
        // Uses the DownloadManager singleton, not a manager passed by the caller.
        if (DownloadManager.INSTANCE.isActive())
        {
            ScriptWriter.writeScript(out, "ForumDownloadStatus", dataSource.getName());
            out.println("<br /><span id=\"progressUpdate\">" + status + "</span>");
            // The stop button appears only when the caller reports a forum group download.
            if (downloading)
            {
                out.println("<br /><br /><input class=\"inputButton\" type=\"button\" value=\"" + UiLabels.stopDataCollection + "\" onclick=\"stopDataCollection()\" />");
            }
            // Written after the progressUpdate span, so that element already exists when this
            // script is parsed.
            out.println("<script language=\"javascript\" src=\"" + AppConfig.instance.getProgressRequestsScriptPath() + "\" type=\"text/javascript\"></script>");
        }
        else
        {
            // When idle, the last status is shown as plain text followed by the form to start
            // again.
            out.println("<br />" + status);
            writeCollectionStatus(params, out, dataSource);
        }
    }

    /** The report of the last collection: one row for each security. */
    protected final void writeCollectionReport(final Map params, final PrintWriter out, final ForumDataSource dataSource, final List downloaders)
    {
        // Start time, end time and count come from the singleton manager, not from the list passed
        // in.
        final DownloadManager manager = DownloadManager.INSTANCE;
        out.println("<p class=\"pageName\">Data Collection Report</p>");
        out.println("<br />Started: " + manager.getStartTime() + ", ended: " + manager.getEndTime() + ", securities: " + manager.getDownloadCount());
        out.println("<table class=\"collapsedVisibleBorderTable\" cellpadding=\"5\" rules=\"all\">");
        out.println("<tr><th class=\"tnwct\">Symbol</th><th class=\"tnwct\">Status</th><th class=\"tnwct\">Last date</th><th class=\"tnwct\">Error</th></tr>");
        for (final Iterator it = downloaders.iterator(); it.hasNext();)
        {
            // Each list element must be a YahooDownloader, or the cast throws ClassCastException.
            final YahooDownloader dl = (YahooDownloader) it.next();
            // A missing last date becomes an empty cell.
            final String lastDate = dl.getLastDownloadDateText() == null ? "" : dl.getLastDownloadDateText();
            // Symbol and exception text are HTML-escaped.
            out.println("<tr><td class=\"tnwl\">" + HtmlEscaper.instance.escape(dl.getSymbolCode()) + "</td><td class=\"tnwl\">"
                    + dl.getStatus().getStringStatus() + "</td><td class=\"tnwl\">" + lastDate + "</td><td class=\"tnwl\">"
                    + HtmlEscaper.instance.escape(dl.getStatus().getExceptionString()) + "</td></tr>");
        }
        out.println("</table>");
        // The collection form follows the table, so another run can be started from the report.
        writeCollectionStatus(params, out, dataSource);
    }
}
