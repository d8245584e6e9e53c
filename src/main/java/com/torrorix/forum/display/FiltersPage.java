/*
 * Writes the favourites scan criteria form as HTML. The criteria, taken from the latest run or
 * from fresh defaults, are first given the data source's categories as the group choices. Each
 * filter is then written as one table row by renderRow, where the filter node enters an
 * HtmlRenderer built on the same writer. The form submits to the controller with the
 * ScanMenuNavigation action id and the database name, under one of two submit buttons.
 */
package com.torrorix.forum.display;

import com.torrorix.breadcrumb.Labeled;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.filter.preset.HfsCriteria;
import com.torrorix.forum.scan.model.ForumScanConstants;
import com.torrorix.forum.scan.model.ForumScanRun;
import com.torrorix.forum2.renderer.PageRenderer;
import com.torrorix.html2.HtmlRenderer;
import com.torrorix.marketdata.TimeScaleType;
import com.torrorix.ui.UiLabels;
import com.torrorix.visitor.Node;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * The Finding Favourites criteria form. It starts from the criteria of the latest run and offers
 * the data source's groups to scan.
 */
public final class FiltersPage implements PageRenderer
{
	@Override
	public final void render( final Map request, final PrintWriter out, ForumDataSource forumSource )
	{
		final ForumScanRun lastRun = forumSource.getLatestScanRun();
		// With no run yet, a new HfsCriteria supplies the defaults. Either way, the group values
		// set below go onto this object.
		final HfsCriteria criteria = lastRun == null ? new HfsCriteria() : lastRun.getCriteria();
		// Each group is offered by its name and submitted by its id.
		final Map groups = new TreeMap();
		// The TreeMap sorts the groups by name. Two groups with the same name leave only the id of
		// the later one.
		for ( Iterator i = forumSource.listCategories().iterator(); i.hasNext(); )
		{
			final Labeled group = ( Labeled )i.next();
			groups.put( group.getName(), group.getId() );
		}
		criteria.getSfgFilter().setValues( groups );

		out.println( "<p class=\"pageName\">" + UiLabels.findingFavourites + "</p>" );
		// The form is still written while a scan runs; this line only adds a notice above it.
		if ( ForumScanConstants.INSTANCE.isRunning() )
		{
			out.println( UiLabels.findingFavourites + " is running.<br /><br />" );
		}
		out.println( "<form action=\"controller\" method=\"get\">" );
		out.println( "<table class=\"collapsedBorderTable\" cellpadding=\"5\">" );
		final HtmlRenderer renderer = new HtmlRenderer( out );
		// The close and volume rows put two filters in one cell; the other rows pass null for the
		// second.
		renderRow( out, renderer, TimeScaleType.getTimeScaleKey() + " :", criteria.getTimeScaleFilter(), null );
		renderRow( out, renderer, "Close is a new :", criteria.getHiLoFilter(), null );
		renderRow( out, renderer, "Screening period is :", criteria.getPeriodFilter(), null );
		renderRow( out, renderer, "Close is :", criteria.getPriceAtamFilter(), criteria.getPriceFilter() );
		renderRow( out, renderer, "Volume is :", criteria.getVolumeAlamFilter(), criteria.getVolumeFilter() );
		renderRow( out, renderer, "Last traded in :", criteria.getLastTradedFilter(), null );
		renderRow( out, renderer, "Data :", criteria.getSfgFilter(), null );
		out.println( "</table>" );
		// Both buttons share the name action, so the submitted label is what tells them apart.
		out.println( "<input class=\"inputButton\" type=\"submit\" name=\"action\" value=\"" + UiLabels.runFavourites + "\" />" );
		out.println( "<input class=\"inputButton\" type=\"submit\" name=\"action\" value=\"" + UiLabels.allFavouritesResults + "\" />" );
		out.println( "<input type=\"hidden\" name=\"ForumActionId\" value=\"ScanMenuNavigation\" />" );
		out.println( "<input type=\"hidden\" name=\"ForumDatabaseId\" value=\"" + forumSource.getName() + "\" />" );
		out.println( "</form>" );
	}

	/**
	 * second may be null, but first is entered unconditionally, so it must not be null.
	 */
	private static void renderRow( final PrintWriter out, HtmlRenderer renderer, String label, Node first, Node second )
	{
		out.println( "<tr>" );
		out.println( "<td class=\"tnwr\" valign=\"top\"><b>" + label + "</b></td>" );
		out.println( "<td class=\"tnwl\">" );
		// The renderer writes to the same writer, so each node's output lands between the cell
		// tags in call order.
		first.enter( renderer );
		if ( second != null )
		{
			second.enter( renderer );
		}
		out.println( "</td>" );
		out.println( "</tr>" );
	}
}
