/*
 * Renders a saved record page titled Charting Note whose body is the record's post, drawn by the
 * inherited renderPost with editing turned off.
 */
package com.torrorix.forum.display;

import com.torrorix.forum.ForumItem;
import com.torrorix.forum2.RedirectionException;

import java.io.PrintWriter;
import java.util.Map;

public final class ChartingNoteHandler extends SavedRecordsPage
{
	public ChartingNoteHandler()
	{
		super( "Charting Note" );
	}
	
	@Override
	protected final void renderBody( final Map request, final PrintWriter out, ForumItem data ) throws RedirectionException
	{
		// False shows the note read-only, not in edit mode.
		boolean editable = false;
		renderPost( request, out, data, editable );
	}
}
