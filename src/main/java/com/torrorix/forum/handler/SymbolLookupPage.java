/*
 * Builds the data collection page for a forum group. It writes a form that posts a symbol to add,
 * a form with the collect-data and status buttons, the symbol table from SymbolTableReport, and an
 * ad frame in a second column. The table hooks supply the headers and one row per ForumItem
 * holding a symbol link and an escaped title. They also supply a remove link that gains a second
 * link for removing index symbols when the name is special and its download record is enabled.
 */
package com.torrorix.forum.handler;

import com.torrorix.breadcrumb.Breadcrumb;
import com.torrorix.codec.HtmlEscaper;
import com.torrorix.codec.ScriptEscaper;
import com.torrorix.codec.UrlPathEncoder;
import com.torrorix.config.AppConfig;
import com.torrorix.datasource.yahoo.DownloadRecord;
import com.torrorix.forum.ForumIdComparator;
import com.torrorix.forum.ForumItem;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.forum.query.YahooRelationalDatabase;
import com.torrorix.html.PageRenderer;
import com.torrorix.ui.UiLabels;

import java.io.PrintWriter;
import java.util.List;
import java.util.Map;

public final class SymbolLookupPage extends SymbolTableReport
{
    public SymbolLookupPage(final Map requestParameters, final List errors, final List messages)
    {
        super(requestParameters, errors, messages);
    }

    @Override
    public final void render(final Map params, final PrintWriter out, final ForumDataSource dataSource)
    {
        // The breadcrumb's first name is the exchange; AddSymbolHandler reads the same value to
        // decide the suffix it appends.
        final Breadcrumb crumb = new Breadcrumb(getForumGroupId());
        final String selectedBreadcrumbName = crumb.getFirstName();
        final String selectedBreadcrumbDescription = crumb.describeEntries();
        // table layout
        out.println("<table class=\"collapsedBorderTable\" align=\"center\">");
        out.println("<tr align=\"center\">");
        out.println("<td valign=\"top\">");
        out.println("<p class=\"pageName\">" + UiLabels.dataCollection + "</p>");
        out.println("<b>" + selectedBreadcrumbDescription + "</b>");
        out.println("<form action=\"controller\" method=\"post\">");
        out.println("Please make sure the computer is connected to the internet to Add, Lookup or " + UiLabels.collectData + " for the symbol.");
        out.println("<br />" + "<a href=\"http://" + AppConfig.instance.getSymbolLookup() + "\" target=\"yahoo_symbols\" >Launch symbol lookup" + "</a>");
        // The suffix hint is shown only when the exchange differs from the configured US download
        // suffix, the same test AddSymbolHandler uses before appending; the caret hint is printed
        // in both cases.
        if (!selectedBreadcrumbName.equals(AppConfig.instance.getUsDownloadSuffix()))
        {
            out.println("<br />Index symbols are prefixed with a circumflex (caret):  <b>^</b>");
            out.println("<br />For symbols the suffix <b>." + selectedBreadcrumbName + "</b> is added automatically");
        }
        else
        {
            out.println("<br />Index symbols are prefixed with a circumflex (caret):  <b>^</b>");
        }
        // The field name symbol is the parameter AddSymbolHandler reads, and maxlength caps the
        // entry at 30 characters in the form.
        out.println("<br /><input class=\"inputText3pxMargin\" onkeypress=\"return disableEnter()\" type=\"text\" name=\"symbol\" size=\"10\" maxlength=\"30\" /> ");
        out.println("<input class=\"inputButton\" type=\"submit\" name=\"action\" value=\"" + UiLabels.addSymbol + "\" />");
        // Hidden fields send the post through the controller to YahooInstrumentManagerNavigation
        // and carry the current group id, escaped for the attribute value.
        out.println("<input type=\"hidden\" name=\"ForumActionId\" id=\"ForumActionId\" value=\"YahooInstrumentManagerNavigation\" />");
        out.println("<input type=\"hidden\" name=\"ForumGroupId\" id=\"ForumGroupId\" value=\"" + HtmlEscaper.instance.escape(getForumGroupId()) + "\" />");
        out.println("</form>");
        writeMessages(out);
        // The second form uses GET with YahooMenuNavigation, the same action id
        // YahooDownloadHandler uses when it redirects to the progress view.
        out.println("<form action=\"controller\" method=\"get\">");
        out.println("<input class=\"inputButton\" type=\"submit\" name=\"action\" value=\"" + UiLabels.collectData + "\" />");
        out.println("<input class=\"inputButton\" type=\"submit\" name=\"action\" value=\"" + UiLabels.collectionStatus + "\" />");
        out.println("<br />Use " + UiLabels.collectData + " to retrieve market data for the symbols after adding.");
        out.println("<input type=\"hidden\" name=\"ForumActionId\" id=\"ForumActionId\" value=\"YahooMenuNavigation\" />");
        out.println("<input type=\"hidden\" name=\"ForumGroupId\" id=\"ForumGroupId\" value=\"" + HtmlEscaper.instance.escape(getForumGroupId()) + "\" />");
        out.println("</form>");
        renderTable(out, dataSource);
        out.println("</td>");
        out.println("<td valign=\"top\">");

        // Fixed offset and a 128 by 215 pixel size for the ad frame in the right-hand column.
        final String style = "margin-top: 45px; margin-left: 20px;";
        final int width = 128;
        final int height = 215;
        PageRenderer.writeAdFrame(out, style, "data-collection-lot1", "data-collection-lot1.html", width, height);
        out.println("</td>");
        out.println("</tr>");
        out.println("</table>");
    }

    @Override
    protected final int getColumnCount()
    {
        // Column count reported to the SymbolTableReport base.
        return 4;
    }

    @Override
    protected final void renderHeader(final PrintWriter out)
    {
        out.println("<th class=\"tnwct\"><b>Symbol</b></th>");
        out.println("<th class=\"tnwct\"><b>Name</b></th>");
        out.println("<th class=\"tnwct\"><b>Action</b></th>");
    }

    @Override
    protected final void renderRow(final PrintWriter out, final ForumDataSource dataSource, final ForumItem node)
    {
        // The symbol link from buildSymbolLink and the HTML-escaped title are gathered into one
        // StringBuilder and printed as a single line of cells.
        final StringBuilder builder = new StringBuilder();

        final DownloadRecord record;
        final String forumId = node.getForumId();
        if (ForumIdComparator.isSpecial(node.getName()))
        {
            record = YahooRelationalDatabase.INSTANCE.findDownloadRecord(forumId);
        }
        else
        {
            record = null;
        }
        builder.append("<td class=\"tnwl\">");
        builder.append(buildSymbolLink(dataSource, node));
        builder.append("</td>");
        builder.append("<td class=\"tnwl\">").append(HtmlEscaper.instance.escape(node.getTitle())).append("</td>");
        out.println(builder.toString());
    }

    @Override
    protected final String buildRemoveLink(final String actionId, final String forumGroupId, final String forumId, final String name, final String description)
    {
        // Starts from the base class's remove link; names that are not special get it back
        // unchanged.
        final String deleteLink = super.buildRemoveLink(actionId, forumGroupId, forumId, name, description);
        if (ForumIdComparator.isSpecial(name))
        {
            // The name is script-escaped and then URL-encoded, the same two steps applied to the
            // group id and the record id below, so each value can sit inside a single-quoted
            // JavaScript argument in an href.
            final String titleAppendage = ScriptEscaper.instance.escape(name);
            final String encodedTitleAppendage = UrlPathEncoder.instance.escape(titleAppendage);
            final DownloadRecord record = YahooRelationalDatabase.INSTANCE.findDownloadRecord(forumId);
            final StringBuilder deleteLinkBuilder = new StringBuilder().append(deleteLink);
            // link to remove the index symbols, only for enabled index records
            final StringBuilder indexLinkBuilder = new StringBuilder();
            // With no record or a disabled one, indexLinkBuilder stays empty and appending it adds
            // nothing.
            if (record != null && record.isEnabled())
            {
                // Arguments to ymnt, in order: action id, group id, record forum id, a fixed label,
                // the encoded name.
                indexLinkBuilder.append(", <a href=\"javascript:ymnt('");
                indexLinkBuilder.append(actionId);
                indexLinkBuilder.append("','");
                indexLinkBuilder.append(UrlPathEncoder.instance.escape(ScriptEscaper.instance.escape(getForumGroupId())));
                indexLinkBuilder.append("','");
                // Uses the forum id of the download record, not the forumId argument of this
                // method.
                indexLinkBuilder.append(UrlPathEncoder.instance.escape(ScriptEscaper.instance.escape(record.getForumId())));
                indexLinkBuilder.append("','");
                indexLinkBuilder.append("Remove Index Symbols");
                indexLinkBuilder.append("','");
                indexLinkBuilder.append(encodedTitleAppendage);
                indexLinkBuilder.append("')\">");
                indexLinkBuilder.append("index symbols");
                indexLinkBuilder.append("</a>");
            }

            deleteLinkBuilder.append(indexLinkBuilder.toString());
            return deleteLinkBuilder.toString();
        }
        else
        {
            return deleteLink;
        }
    }
}
