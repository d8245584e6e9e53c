package com.torrorix.forum.display;

import com.torrorix.d.database.ForumDataSource;
import com.torrorix.forum.scan.model.ForumScanRun;
import com.torrorix.forum2.renderer.PageRenderer;

import java.io.PrintWriter;
import java.util.Map;

/**
 * The symbols that passed a scan run (ScanId, else the latest shown run) as a symbol group table.
 */
public final class ResultsPage implements PageRenderer
{
	private final Map request;

	public ResultsPage( final Map request )
	{
		this.request = request;
	}

	@Override
	public final void render( final Map params, final PrintWriter out, ForumDataSource forumSource )
	{
		final ForumScanRun run = ScanResultPage.findRun( request, forumSource );
		if ( run == null )
		{
			// The run renderer writes the "not yet been run" row for a null run.
			new ForumScanRunRenderer().render( params, null, out, forumSource );
		}
		else
		{
			new ForumGroupNotesTable( params, run.getSymbols(), run.getCriteria().getTimeScaleFilter().getValue() ).render( params, out, forumSource );
		}
	}
}
