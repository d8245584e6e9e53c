/*
 * Writes one of two bodies, depending on whether the scan is running. While it runs, the page gets
 * the progress script, a progressUpdate placeholder and a progress-request script tag. Otherwise
 * it gets the escaped status message and a form that submits the result action with the
 * ScanMenuNavigation id and the database name.
 */
package com.torrorix.forum.display;

import com.torrorix.config.AppConfig;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.forum.scan.model.ForumScanConstants;
import com.torrorix.forum2.renderer.PageRenderer;
import com.torrorix.script.ScriptWriter;
import com.torrorix.codec.HtmlEscaper;
import com.torrorix.ui.UiLabels;

import java.io.PrintWriter;
import java.util.Map;

/**
 * Shows the progress of a running scan, or the last status message with a button to the latest
 * result once it stops.
 */
public final class ProgressPage implements PageRenderer
{
	@Override
	public final void render( final Map request, final PrintWriter out, ForumDataSource forumSource )
	{
		if ( ForumScanConstants.INSTANCE.isRunning() )
		{
			// Write out the script returning scan progress.
			ScriptWriter.writeScript( out, ForumScanConstants.appName, forumSource.getName() );
			out.println( "<table class=\"collapsedBorderTable\">" );
			out.println( "<tr>" );
			out.println( "<td>" );
			out.println( "<br /><br /><span id=\"progressUpdate\">" + ForumScanConstants.appName + " in progress</span>" );
			out.println( "</td>" );
			out.println( "</tr>" );
			out.println( "</table>" );
			// The script tag comes after the span, so the span already exists when the browser
			// runs the script.
			out.println( "<script language=\"javascript\" src=\"" + AppConfig.instance.getProgressRequestsScriptPath() + "\" type=\"text/javascript\"></script>" );
		}
		else
		{
			// The status message is HTML-escaped, so it shows as text and not as markup.
			out.println( "<br /><br />" + HtmlEscaper.instance.escape( ForumScanConstants.INSTANCE.getStatusMessage() ) );
			out.println( "<form action=\"controller\" method=\"get\">" );
			// The button's label is sent as the action parameter, together with the hidden action
			// id and the database name below.
			out.println( "<br /><input class=\"inputButton\" type=\"submit\" name=\"action\" value=\"" + UiLabels.favouritesResult + "\" />" );
			out.println( "<input type=\"hidden\" name=\"ForumActionId\" value=\"ScanMenuNavigation\" />" );
			out.println( "<input type=\"hidden\" name=\"ForumDatabaseId\" value=\"" + forumSource.getName() + "\" />" );
			out.println( "</form>" );
		}
	}
}
