/*
 * Renders a symbol table page headed by the escaped name of the forum item given in the ForumId
 * parameter, followed by any messages and the table drawn by the ForumGroupSymbolTable base. When
 * ForumId is absent or dataSource.findFirst finds no item, the heading is left out and the rest of
 * the page is still written.
 */
package com.torrorix.forum.handler;

import com.torrorix.codec.HtmlEscaper;
import com.torrorix.forum.display.ForumGroupSymbolTable;
import com.torrorix.forum.ForumItem;
import com.torrorix.d.database.ForumDataSource;

import java.io.PrintWriter;
import java.util.List;
import java.util.Map;

public final class ForumHeaderPage extends ForumGroupSymbolTable
{
    public ForumHeaderPage(final Map requestParameters, final List errors, final List messages)
    {
        super(requestParameters, errors, messages);
    }

    @Override
    public final void render(final Map params, final PrintWriter out, final ForumDataSource dataSource)
    {
        // get forum item
        final ForumItem forumItem;
        if (params.containsKey("ForumId"))
        {
            final String forumId = (String) params.get("ForumId");
            forumItem = dataSource.findFirst(forumId);
            if (forumItem != null)
            {
                // The name is HTML-escaped because it comes from stored data and is written
                // straight into the page.
                out.println("<p class=\"pageName\">" + HtmlEscaper.instance.escape(forumItem.getName()) + "</p>");
            }
        }
        writeMessages(out);
        renderTable(out, dataSource);
    }
}
