/*
 * Renders a GET form that submits to the controller. It holds two buttons for locating and
 * refreshing symbol folders, a usage hint for each, and the folder list drawn by the inherited
 * renderList. A hidden ForumActionId field marks the submission as MetaMenuNavigation. An error
 * while listing folders is shown escaped in place of the list and logged at finest level, and the
 * form is still closed.
 */
package com.torrorix.forum.display;

import com.torrorix.d.database.ForumDataSource;
import com.torrorix.codec.HtmlEscaper;
import com.torrorix.ui.UiLabels;

import java.io.PrintWriter;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class MetaForumGroupIdsHandler extends ForumFolderList
{
	/** A logger class for the application. */
	private static final Logger logger = Logger.getLogger( "com.torrorix.forumManager.forumRequestHandler" );

	@Override
	public final void render( final Map request, final PrintWriter out, ForumDataSource forumSource )
	{
		out.println( "<form action=\"controller\" method=\"get\">" );
		out.println( "<table class=\"collapsedBorderTable\" >" );
		out.println( "<tr align=\"center\">" );
		out.println( "<td>" );
		// Both buttons are named action, so the submitted action value is the label of the button
		// that was pressed.
		out.println( "<input class=\"inputButton\" type=\"submit\" name=\"action\" value=\"" + UiLabels.locateFolders + "\" />" );
        out.println( "<input class=\"inputButton\" type=\"submit\" name=\"action\" value=\"" + UiLabels.refreshFolders + "\" />" );
		out.println( "<br /><br />Use " + UiLabels.locateFolders + " to set up and update the list of directory folders containing symbols." );
        out.println( "<br />Use " + UiLabels.refreshFolders + " to refresh each folder symbol list." );
		out.println( "</td>" );
		out.println( "</tr>" );
		out.println( "<tr align=\"center\">" );
		out.println( "<td>" );
		try
		{
			renderList( out, forumSource.listFolders(), forumSource );
		}
		catch ( Exception e )
		{
			out.println( HtmlEscaper.instance.escape( "Error reading list: " + e.getMessage() ) );
			// Log the error.
			logger.logp( Level.FINEST, "DisplayMetaForumGroupIdsHandler", "actionRequest", e.getMessage() );
		}
		out.println( "</td>" );
		out.println( "</tr>" );
		out.println( "</table>" );
		out.println( "<input type=\"hidden\" name=\"ForumActionId\" id=\"ForumActionId\" value=\"MetaMenuNavigation\" />" );
		out.println( "</form>" );
	}
}
