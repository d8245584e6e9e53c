/*
 * Renders the page for a forum group id search. While the shared secondary status reports a run,
 * it writes a progress placeholder and the scripts that fetch progress. Otherwise it writes the
 * escaped final status message.
 */
package com.torrorix.forum.display;

import com.torrorix.config.AppConfig;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.forum2.renderer.PageRenderer;
import com.torrorix.script.ScriptWriter;
import com.torrorix.status.SecondaryForumStatus;
import com.torrorix.codec.HtmlEscaper;

import java.io.PrintWriter;
import java.util.Map;

public final class ForumGroupIdSearchHandler implements PageRenderer
{
	@Override
	public final void render( final Map request, final PrintWriter out, ForumDataSource forumSource )
	{
		boolean isSearchInProgress = SecondaryForumStatus.instance.isRunning();
		if ( isSearchInProgress )
		{
			// Write out the script returning search progress.
			ScriptWriter.writeScript( out, "ForumGroupIdSearch", forumSource.getName() );

			// Write out the html.
			out.println( "<table class=\"collapsedBorderTable\">" );
			out.println( "<tr>" );
			out.println( "<td>" );
			out.println( "<br /><br /><span id=\"progressUpdate\">Search in progress</span>" );
			out.println( "</td>" );
			out.println( "</tr>" );
			out.println( "</table>" );

			// Write out the javascript that retrieves the search progress.
			out.println( "<script language=\"javascript\" src=\"" + AppConfig.instance.getProgressRequestsScriptPath() + "\" type=\"text/javascript\"></script>" );
		}
		else
		{
			// Write the status message.
			String s = HtmlEscaper.instance.escape( SecondaryForumStatus.instance.getStatusMessage() );
			// The status message is escaped because it is written straight into the HTML.
			out.println( "<br /><br />" + s );
		}
	}
}
