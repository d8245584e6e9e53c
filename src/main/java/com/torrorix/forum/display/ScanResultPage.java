/*
 * Renders one scan run through ForumScanRunRenderer. findRun chooses the run and is also used by
 * the results page.
 */
package com.torrorix.forum.display;

import com.torrorix.d.database.ForumDataSource;
import com.torrorix.datasource.marketdata.DatabaseMarketDataSource;
import com.torrorix.forum.scan.model.ForumScanRun;
import com.torrorix.forum2.renderer.PageRenderer;

import java.io.PrintWriter;
import java.util.Map;

/**
 * Shows the scan run named by ScanId, or the latest shown run when there is no ScanId.
 */
public final class ScanResultPage implements PageRenderer
{
	@Override
	public final void render( final Map request, final PrintWriter out, ForumDataSource forumSource )
	{
		new ForumScanRunRenderer().render( request, findRun( request, forumSource ), out, forumSource );
	}

	static ForumScanRun findRun( final Map request, ForumDataSource forumSource )
	{
		// A null ScanId falls back to the latest run. An id that is not a number makes parseInt
		// throw NumberFormatException.
		final String scanId = DatabaseMarketDataSource.getTrimmedParam( request, "ScanId" );
		return scanId == null ? forumSource.getLatestScanRun() : forumSource.getScanRun( Integer.parseInt( scanId ) );
	}
}
