package com.torrorix.forum.handler;

import com.torrorix.forum.display.ForumFolderList;
import com.torrorix.ui.UiLabels;

import java.io.PrintWriter;

/**
 * The Yahoo landing page: the exchanges, each linked to its symbol group.
 */
public final class YahooWorldReport extends ForumFolderList
{
	@Override
	protected final void renderHeader( final PrintWriter out )
	{
		out.println( "<p class=\"pageName\">" + UiLabels.selectingExchange + "</p>" );
	}

	@Override
	protected final void renderTableHeader( final PrintWriter out )
	{
		out.println( "<tr>" );
		out.println( "<th class=\"tnwct\"><b>Exchange</b></th>" );
		out.println( "</tr>" );
	}
}
