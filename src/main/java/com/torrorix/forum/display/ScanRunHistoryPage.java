/*
 * Fills the run-list template with the scrapped runs. The row label "un - scrap" is not "scrap",
 * so runs flagged "N" are listed, and the footer form goes to the shown-history handler.
 */
package com.torrorix.forum.display;

import com.torrorix.d.database.ForumDataSource;
import com.torrorix.ui.UiLabels;

import java.io.PrintWriter;
import java.util.Map;

/**
 * Lists the scrapped scan runs, with a button that goes back to the shown results.
 */
public final class ScanRunHistoryPage extends ScanHistoryPage
{
	@Override
	public final void render( final Map request, final PrintWriter out, ForumDataSource forumSource )
	{
		renderRunList( request, out, forumSource, "DisplayForumScanRunShownHistoryHandler", "un - scrap" );
	}

	@Override
	protected final void renderFooter( final PrintWriter writer )
	{
		// The button's label is submitted as the action value inside the form that renderRunList
		// opens.
		writer.println( "<br /><input class=\"inputButton\" type=\"submit\" name=\"action\" value=\"" + UiLabels.favouritesResultsLabel + "\" />" );
	}

	@Override
	protected final String getTitle()
	{
		return UiLabels.scrappedResults;
	}
}
