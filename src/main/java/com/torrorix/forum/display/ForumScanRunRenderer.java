/*
 * Writes the HTML for one scan run as a centred table. With no run it shows a not-yet-run notice.
 * Otherwise it stacks rows for the run id, the run times and data category, the returned and
 * screened counts, the market data table and a notes table of the run's symbols. The run's
 * criteria supply both the category id and the chart frequency, and the category id is also stored
 * in the request map before the notes table is rendered.
 */
package com.torrorix.forum.display;

import com.torrorix.breadcrumb.Labeled;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.datasource.marketdata.DatabaseMarketDataSource;
import com.torrorix.forum.scan.model.ForumScanRun;
import com.torrorix.marketdata.DateFormatter;
import com.torrorix.codec.HtmlEscaper;
import com.torrorix.ui.UiLabels;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ForumScanRunRenderer
{
	/**
	 * The request map must accept put, because the group id is written into it. The forumSource is
	 * used both for category names and for the notes table.
	 */
	public final void render( final Map request, ForumScanRun run, final PrintWriter out, ForumDataSource forumSource )
	{
		out.println( "<table class=\"collapsedBorderTable\" align=\"center\" cellpadding=\"5\">" );
		if ( run == null )
		{
			out.println( "<tr align=\"center\">" );
			out.println( "<td class=\"tnwct\"><br />" );
			out.println( UiLabels.findingFavourites + " has not yet been run" );
			out.println( "<br /></td>" );
			out.println( "</tr>" );
		}
		else
		{
			out.println( "<tr align=\"center\">" );
			out.println( "<td>" );
			out.println( "<b>Run Id: </b>" + run.getRunId() );
			out.println( "</td>" );
			out.println( "</tr>" );
			out.println( "<tr align=\"center\">" );
			out.println( "<td>" );
			renderRunInfo( out, run, forumSource );
			out.println( "</td>" );
			out.println( "</tr>" );
			out.println( "<tr align=\"center\">" );
			out.println( "<td>" );
			// Render the symbol totals.
			out.println( "<table class=\"collapsedBorderTable\">" );
			out.println( "<tr>" );
			out.println( "<td align=\"right\">" );
			out.println( "<b>Symbols Returned:</b>" );
			out.println( "</td>" );
			out.println( "<td align=\"left\">" );
			out.println( run.getReturnedCount() );
			out.println( "</td>" );
			out.println( "</tr>" );
			out.println( "<tr>" );
			out.println( "<td align=\"right\">" );
			out.println( "<b>Symbols Screened:</b>" );
			out.println( "</td>" );
			out.println( "<td align=\"left\">" );
			out.println( run.getScreenedCount() );
			out.println( "</td>" );
			out.println( "</tr>" );
			out.println( "</table>" );
			out.println( "</td>" );
			out.println( "</tr>" );
			// Render a table for the forum market data.
			out.println( "<tr align=\"center\">" );
			out.println( "<td>" );
			DatabaseMarketDataSource.writeHtmlTable( run, out );
			out.println( "</td>" );
			out.println( "</tr>" );

			// Render a table for the forum results.
			request.put( "ForumGroupId", run.getCriteria().getSfgFilter().getValue() );
			out.println( "<tr align=\"center\">" );
			out.println( "<td>" );
			// Failures while loading symbols or rendering the notes table are caught, so the
			// closing cell, row and table tags are still written.
			try
			{
				List symbols = run.getSymbols();
				// The time scale filter value is used as the chart frequency, which is the same
				// value the scanner turns into a time scale.
				String chartFreq = run.getCriteria().getTimeScaleFilter().getValue();
				ForumGroupNotesTable renderer = new ForumGroupNotesTable( request, symbols, chartFreq );
				renderer.render( request, out, forumSource );
			}
			catch ( Exception e )
			{
				// Escaped because the exception message is placed directly into the HTML.
				String s = HtmlEscaper.instance.escape( "Error retrieving scan result: " + e.getMessage() );
				out.println( s );
			}
			out.println( "</td>" );
			out.println( "</tr>" );
		}
		// Closes the outer table in both branches.
		out.println( "</table>" );
	}

	/**
	 * Writes a nested table of start time, end time and category name. The name is found by
	 * matching the criteria's group filter value against the ids of the categories the data source
	 * lists.
	 */
	private static void renderRunInfo( final PrintWriter out, ForumScanRun run, ForumDataSource forumSource )
	{
		out.println( "<table class=\"collapsedBorderTable\">" );
		out.println( "<tr>" );
		out.println( "<td align=\"right\">" );
		out.println( "<b>Run at:</b>" );
		out.println( "</td>" );
		out.println( "<td align=\"left\">" );
		out.println( DateFormatter.format( run.getStartDate() ) );
		out.println( "</td>" );
		out.println( "</tr>" );
		out.println( "<tr>" );
		out.println( "<td align=\"right\">" );
		out.println( "<b>Completed:</b>" );
		out.println( "</td>" );
		out.println( "<td align=\"left\">" );
		out.println( DateFormatter.format( run.getEndDate() ) );
		out.println( "</td>" );
		out.println( "</tr>" );
		List groups = forumSource.listCategories();
		// Maps category id to name. With duplicate ids the last one wins.
		Map labelMap = new HashMap();
		Iterator i = groups.iterator();
		while ( i.hasNext() )
		{
			Labeled labeled = ( Labeled )i.next();
			// For categories ("7", Shares) and ("7", Funds) listed in that order, the map ends
			// with "7" mapped to Funds.
			labelMap.put( labeled.getId(), labeled.getName() );
		}
		String groupName = "";
		String groupId = run.getCriteria().getSfgFilter().getValue();
		// If no category id matches the group filter value, the Data cell stays empty.
		if ( labelMap.containsKey( groupId ) )
		{
			groupName = ( String )labelMap.get( groupId );
		}
		out.println( "<tr>" );
		out.println( "<td align=\"right\">" );
		out.println( "<b>Data:</b>" );
		out.println( "</td>" );
		out.println( "<td align=\"left\">" );
		out.println( groupName );
		out.println( "</td>" );
		out.println( "</tr>" );
		out.println( "</table>" );
	}
}
