/*
 * Renders the symbol table of a forum group, reusing the header and row cells of
 * ForumGroupSymbolTable and adding an Action cell with a remove link to each row. renderTable
 * fetches the symbols once, prints their count when there are any, then one row per ForumItem, or
 * a single "No symbols" row spanning getColumnCount columns when the list is empty.
 */
package com.torrorix.forum.handler;

import com.torrorix.codec.ScriptEscaper;
import com.torrorix.codec.UrlPathEncoder;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.forum.ForumItem;
import com.torrorix.forum.display.ForumGroupSymbolTable;
import com.torrorix.ui.UiLabels;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The symbol table of a Yahoo forum group: each row ends with an Action cell holding the remove link.
 */
public abstract class SymbolTableReport extends ForumGroupSymbolTable
{
    public SymbolTableReport(final Map params, final List errors, final List messages)
    {
        super(params, errors, messages);
    }

    @Override
    protected final void renderTable(final PrintWriter out, final ForumDataSource dataSource)
    {
        // Fetched once and used for the count, the rows and the empty check.
        final List symbols = getSymbols(dataSource);
        if (!symbols.isEmpty())
        {
            out.println("<br />Number of symbols: " + symbols.size());
        }
        out.println("<table class=\"collapsedVisibleBorderTable\" cellpadding=\"5\" rules=\"all\">");
        out.println("<tr align=\"center\">");
        renderHeader(out);
        out.println("</tr>");
        for (final Iterator it = symbols.iterator(); it.hasNext();)
        {
            final ForumItem fi = (ForumItem) it.next();
            out.print("<tr>");
            renderRow(out, dataSource, fi);
            // The link sends YahooInstrumentManagerNavigation together with the group id, the
            // forum id and the symbol name.
            out.println("<td class=\"tnwl\">" + buildRemoveLink("YahooInstrumentManagerNavigation", getForumGroupId(), fi.getForumId(), fi.getName(), fi.getTitle()) + "</td></tr>");
        }
        if (symbols.isEmpty())
        {
            out.println("<tr><td align=\"center\" colspan=\"" + getColumnCount() + "\">No symbols</td></tr>");
        }
        out.println("</table>");
    }

    /** A javascript:ymnt link that asks to remove the symbol from the group. */
    protected String buildRemoveLink(final String actionId, final String forumGroupId, final String forumId, final String name, final String description)
    {
        // Group id and name are script-escaped and then URL-path-encoded for the href, while
        // actionId and forumId go in as given; the fourth argument is the remove label, and the
        // link text is that label in lowercase.
        return "<a href=\"javascript:ymnt('" + actionId + "','" + UrlPathEncoder.instance.escape(ScriptEscaper.instance.escape(forumGroupId)) + "','" + forumId + "','" + UiLabels.remove + "','"
                + UrlPathEncoder.instance.escape(ScriptEscaper.instance.escape(name)) + "')\">" + UiLabels.remove.toLowerCase() + "</a>";
    }
}
