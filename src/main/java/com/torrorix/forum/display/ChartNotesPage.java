/*
 * Renders the page for one forum's charting notes as a two-cell table: the left cell lists notes
 * already saved for the forum, and the right cell holds a form for opening a new chart. render
 * looks the forum up, reads the threading setting from the request parameters, and passes both to
 * renderNoteList, which writes one row per note with view, edit and delete links built by
 * ThreadLinks. In threaded mode the notes are grouped by thread id, with a dash row between
 * groups. In unthreaded mode they are listed in the order the forum returns them.
 */
package com.torrorix.forum.display;

import com.torrorix.forum.ForumItem;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.forum.model.GraphInfo;
import com.torrorix.forum.params.ForumParamBuilder;
import com.torrorix.html.node.chart.ReportNode;
import com.torrorix.html2.TableFormRenderer;
import com.torrorix.marketdata.DateFormatter;
import com.torrorix.marketdata.ThreadingSetting;
import com.torrorix.codec.HtmlEscaper;
import com.torrorix.codec.ScriptEscaper;
import com.torrorix.codec.SymbolNormalizer;
import com.torrorix.ui.UiLabels;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ChartNotesPage extends ForumHandlerBase {
	
	
	public ChartNotesPage() {
		super();
	}
	

	public ChartNotesPage(List error, List messages) {
		super(error, messages);
	}
	

	@Override
	public final void render(final Map params, final PrintWriter out, final ForumDataSource dataSource) {
		final ForumItem forum = findForum(params, dataSource);
		out.println("<p class=\"pageName\">" + UiLabels.profileOfChartingNotes + "</p>");
		// Messages passed to the constructor are written right after the page name, before any
		// table markup.
		writeMessages(out);

		final ThreadingSetting threading = new ThreadingSetting(params);

		out.println("<table class=\"collapsedBorderTable\" cellpadding=\"5\">");

		out.println("<tr>");
		out.print("<th><b>Previously created " + UiLabels.chartingNotes + "</b></th>");
		out.print("<th><b>" + HtmlEscaper.instance.escape(forum.describe()) + "</b></th>");
		out.println("</tr>");

		out.println("<tr valign=\"top\" align=\"center\">");

        // display existing Charting Notes
        out.println("<td>");
        // Unthreaded mode lists the forum's posts and threaded mode lists its threads;
        // renderNoteList reads either kind of item as GraphInfo.
        final List posts = threading.isUnthreaded() ? forum.listPosts() : forum.listThreads();
        if (posts.size() > 0) {
            renderNoteList(params, out, forum, threading, posts);
            out.println("<br />Click on the title to view the Charting Note");
        }
        else {
            out.println("No " + UiLabels.chartingNotes + " have been saved");
        }
        out.println("</td>");

        // create new Charting Note
        out.println("<td>");
        ForumParamBuilder builder =  new ForumParamBuilder("DisplayForumChartViewer");
        // The report node is built from the request parameters with the viewer target name and
        // rendered as a table form; the hint below appears only if the node reports itself
        // finished after rendering.
        ReportNode rpt = new ReportNode(builder.buildParams(params), forum);
        new TableFormRenderer(out).visit(rpt);
        if (rpt.isFinished()) {
            out.println("Click on Open New Chart button to view a chart, a");
            out.println("<br />new Charting Note can then be created and saved");
        }
        out.println("</td>");

		out.println("</tr>");
		out.println("</table>");
	}


	private void renderNoteList(final Map params,final PrintWriter out,final ForumItem forum,
             final ThreadingSetting threading, final List posts) {
		final String databaseId;
               // ForumDatabaseId is script-escaped because it is placed inside JavaScript links;
               // when the parameter is absent, every link builder receives an empty id.
               if (params.containsKey("ForumDatabaseId")) {
                   databaseId = ScriptEscaper.instance.escape((String) params.get("ForumDatabaseId"));
               }
               else {
                   databaseId = "";
               }
               
		final String forumId = forum.getForumId();
		final String threadedLabel = "list by relation";
		// The two header links switch the same database and forum between threaded and unthreaded
		// listing.
		String threadedLink = ThreadLinks.INSTANCE.chngThreadingLink(databaseId, forumId, ThreadingSetting.getThreadedValue(), threadedLabel);
              
		final String unthreadedLabel = "list by date and time";
		String unthreadedLink = ThreadLinks.INSTANCE.chngThreadingLink(databaseId, forumId, ThreadingSetting.getUnthreadedValue(), unthreadedLabel);

		out.println("<table class=\"collapsedVisibleBorderTable\" cellpadding=\"5\" rules=\"all\">");
		out.println("<tr>");
		out.println("<th class=\"tnwct\"><b>Note Title</b><br />"+threadedLink+"</th>");
		out.println("<th class=\"tnwct\"><b>Note Entry Date</b><br />"+unthreadedLink+"</th>");
		out.println("<th class=\"tnwct\"><b>Action</b></th>");
		out.println("</tr>");

		final Iterator itr = posts.iterator();
		// prevThreadId holds the thread of the previous row, and starting it at 0 keeps a spacer
		// from being written before the first group. For thread ids 5, 5, 7 the rows come out as
		// 5, 5, spacer, 7.
		long prevThreadId = 0;
		while (itr.hasNext()) {
			final GraphInfo info = (GraphInfo) itr.next();
			final int threadId = info.getThreadId();
			if (threading.isThreaded() && (prevThreadId != threadId)) {
				if (prevThreadId != 0) {
					renderSpacerRow(out);
				}
				prevThreadId = threadId;
			}
			
			final String postIdText = String.valueOf(info.getPostId());
			final String threadIdText = Long.toString(info.getThreadId());
			final String threadingMode = threading.getMode();

			truncate("", 26);
			// Titles are shortened before they become link text, so long titles do not widen the
			// table.
			final String title = truncate(info.getTitle(), 26);
			final String nameLnk = ThreadLinks.INSTANCE.dfthrLink(databaseId, forumId, threadIdText, postIdText, title);
			final String editAction = "Edit";
              final String editLabel = "edit";
			// The edit and delete links get the truncated title normalized and then
			// script-escaped, while the view link gets the truncated title as it is.
			final String normalizedTitle = SymbolNormalizer.normalize(title);
			final String scriptTitle = ScriptEscaper.instance.escape(normalizedTitle);
			final String editLnk = ThreadLinks.INSTANCE.fpstmntLink(databaseId, forumId, threadIdText, postIdText, threadingMode, editAction, editLabel, scriptTitle);
			final String deleteAction = "Delete";
              final String deleteLabel = "delete";
			final String deleteLnk = ThreadLinks.INSTANCE.fpstmntLink(databaseId, forumId, threadIdText, postIdText, threadingMode, deleteAction, deleteLabel, scriptTitle);


			out.println("<tr>");
			out.println("<td class=\"tnwl\">" + nameLnk + "</td>");
			out.println("<td class=\"tnwl\">" + DateFormatter.formatDate(info.getDate()) + "</td>");
			out.println("<td class=\"tnwc\">" + editLnk + ",&nbsp;" + deleteLnk + "</td>");
			out.println("</tr>");
              }
		out.println("</table>");
	}
	
	
	/**
	 * Returns "blank" for an empty string and the string unchanged when it has at most length
	 * characters. Otherwise it returns the first length - 1 characters followed by "..."; for
	 * example, a 30-character title with length 26 becomes 25 characters plus "...", 28 in all.
	 */
	private static String truncate(String str, final int length) {
		if (str.length() == 0) {
			str = "blank";
		}
		else if (str.length() > length) {
			final String trimmed = str.substring(0, length - 1);
			str = trimmed + "...";
		}
		return str;
	}


	/**
	 * Writes three dash cells, one for each column of the note table, to mark the boundary between
	 * two threads.
	 */
	private void renderSpacerRow(final PrintWriter out) {
		out.println("<tr align=\"center\">");
		for (int i=0; i<3; i++) {
			out.println("<td>-</td>");
		}
		out.println("</tr>");
	}
}
