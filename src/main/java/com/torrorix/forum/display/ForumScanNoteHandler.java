/*
 * Renders a saved record page titled with the related charting notes label, whose body is the
 * record's thread drawn by the inherited renderThread.
 */
package com.torrorix.forum.display;

import com.torrorix.forum.ForumItem;
import com.torrorix.forum2.RedirectionException;
import com.torrorix.ui.UiLabels;

import java.io.PrintWriter;
import java.util.Map;

public final class ForumScanNoteHandler extends SavedRecordsPage
{
	public ForumScanNoteHandler()
	{
		super( UiLabels.relatedChartingNotes );
	}

	@Override
	protected final void renderBody( final Map request, final PrintWriter out, ForumItem data ) throws RedirectionException
	{
		renderThread( request, out, data );
	}
}
