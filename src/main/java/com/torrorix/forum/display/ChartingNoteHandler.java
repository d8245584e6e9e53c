package com.torrorix.forum.display;

import com.torrorix.forum.ForumItem;
import com.torrorix.forum2.RedirectionException;

import java.io.PrintWriter;
import java.util.Map;

/**
 * Saved-record page that shows a single charting note.
 */
public final class ChartingNoteHandler extends SavedRecordsPage
{
	public ChartingNoteHandler()
	{
		super( "Charting Note" );
	}
	
	@Override
	protected final void renderBody( final Map request, final PrintWriter out, ForumItem data ) throws RedirectionException
	{
		// False selects the charting-note body, not the scan-notes body.
		boolean scanNotes = false;
		renderBody( request, out, data, scanNotes );
	}
}
