package com.torrorix.forum.display;

import com.torrorix.d.database.ForumDataSource;
import com.torrorix.forum.scan.model.ForumScanRun;
import com.torrorix.forum2.renderer.PageRenderer;
import com.torrorix.marketdata.DateFormatter;

import java.io.PrintWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lists the scan runs of one list, shown or scrapped, newest first. Each row links to the run and
 * to its symbols and carries the action that moves it to the other list. The footer sits in a
 * form that goes to the page named by handlerName.
 */
public abstract class ScanHistoryPage implements PageRenderer
{
	protected final void renderRunList( final Map request, final PrintWriter out, ForumDataSource forumSource, String handlerName, String rowActionLabel )
	{
		final String db = forumSource.getName();
		// The shown runs are the ones that can be scrapped.
		final List runs = forumSource.listScanRuns( rowActionLabel.equals( "scrap" ) ? "Y" : "N" );
		out.println( "<p class=\"pageName\">" + getTitle() + "</p>" );
		out.println( "<table class=\"collapsedVisibleBorderTable\" cellpadding=\"5\" rules=\"all\">" );
		out.println( "<tr align=\"center\"><th class=\"tnwct\">Run Id</th><th class=\"tnwct\">Run at</th><th class=\"tnwct\">Completed</th>"
				+ "<th class=\"tnwct\">Symbols Screened</th><th class=\"tnwct\">Symbols Returned</th><th class=\"tnwct\">&nbsp;</th></tr>" );
		if ( runs.isEmpty() )
		{
			out.println( "<tr><td align=\"center\" colspan=\"6\">No runs</td></tr>" );
		}
		for ( Iterator i = runs.iterator(); i.hasNext(); )
		{
			final ForumScanRun run = ( ForumScanRun )i.next();
			final String link = "<a href=\"controller?ForumDatabaseId=" + db + "&amp;ScanId=" + run.getRunId() + "&amp;ForumActionId=";
			out.println( "<tr>" );
			out.println( "<td class=\"tnwc\">" + link + "DisplayForumScanRunHistory\">" + run.getRunId() + "</a></td>" );
			out.println( "<td class=\"tnwc\">" + DateFormatter.format( run.getStartDate() ) + "</td>" );
			out.println( "<td class=\"tnwc\">" + DateFormatter.format( run.getEndDate() ) + "</td>" );
			out.println( "<td class=\"tnwc\">" + run.getScreenedCount() + "</td>" );
			out.println( "<td class=\"tnwc\">" + link + "DisplayForumScanResultGroup\">" + run.getReturnedCount() + "</a></td>" );
			out.println( "<td class=\"tnwc\">" + link + "ScanRunHistoryMaintenance&amp;action=" + URLEncoder.encode( rowActionLabel, StandardCharsets.UTF_8 ) + "\">" + rowActionLabel + "</a></td>" );
			out.println( "</tr>" );
		}
		out.println( "</table>" );
		out.println( "<form action=\"controller\" method=\"get\">" );
		out.println( "<input type=\"hidden\" name=\"ForumActionId\" value=\"" + handlerName + "\" />" );
		out.println( "<input type=\"hidden\" name=\"ForumDatabaseId\" value=\"" + db + "\" />" );
		renderFooter( out );
		out.println( "</form>" );
	}

	protected abstract void renderFooter( PrintWriter writer );

	protected abstract String getTitle();
}
