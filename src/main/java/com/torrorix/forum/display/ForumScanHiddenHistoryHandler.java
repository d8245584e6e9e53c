/*
 * Renders a list of scan runs through the inherited renderRunList, passing its handler name and
 * the scrap mode. It also supplies the page title and a footer with a single submit button.
 */
package com.torrorix.forum.display;

import com.torrorix.d.database.ForumDataSource;
import com.torrorix.html2.HtmlRenderer;
import com.torrorix.ui.UiLabels;

import java.io.PrintWriter;
import java.util.Map;

/**
 * Lists the shown scan runs, with a button that goes to the scrapped results.
 */
public final class ForumScanHiddenHistoryHandler extends ScanHistoryPage
{
	@Override
	public final void render( final Map request, final PrintWriter out, ForumDataSource forumSource )
	{
		renderRunList( request, out, forumSource, "DisplayForumScanRunHiddenHistoryHandler", "scrap" );
	}

	@Override
	protected final void renderFooter( final PrintWriter writer )
	{
		new HtmlRenderer( writer );
        writer.println( "<table class=\"collapsedBorderTable\" cellpadding=\"5\">" );
		writer.println( "<tr><td>" );
        // The button is named action, so the request carries this label text as the action value.
        writer.println( "<input class=\"inputButton\" type=\"submit\" name=\"action\" value=\"" + UiLabels.scrappedResults + "\" />" );
		writer.println( "</td></tr>" );
        writer.println( "</table>" );
	}

	@Override
	protected final String getTitle()
	{
		return UiLabels.favouritesResultsLabel;
	}
}
