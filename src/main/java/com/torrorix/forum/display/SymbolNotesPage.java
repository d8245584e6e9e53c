/*
 * Renders one page that lists the charting notes of every forum with posts, one row per note with
 * symbol, name, linked title, entry date and edit and delete links. render reads the threading
 * setting, fetches the forums once and keeps them in items. For each forum it takes either the
 * posts or the threads and passes them to renderNoteRows. A forum whose list is empty adds no
 * rows. When no forum is returned at all, a message replaces the table.
 */
package com.torrorix.forum.display;

import com.torrorix.forum.ForumItem;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.forum.model.GraphInfo;
import com.torrorix.forum2.renderer.PageRenderer;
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

public final class SymbolNotesPage implements PageRenderer {
	
	/**
	 * Cached forum list, filled on the first render and reused by later calls on the same
	 * instance.
	 */
	private List items = null;

	
  @Override
  public final void render(final Map params, final PrintWriter out, final ForumDataSource dataSource) {  	
	final ThreadingSetting threading = new ThreadingSetting(params);
    List list = items;
    if (list == null) {
    	list = items = dataSource.listForumsWithPosts();
    }
    out.println("<p class=\"pageName\">" + UiLabels.listOfChartingNotes + "</p>");
    
    // When forums are returned but none of them yields posts, the table holds only its header row.
    if (list.isEmpty() == false) {
        out.println("<table class=\"collapsedVisibleBorderTable\" cellpadding=\"5\" rules=\"all\">");
        out.println("<tr align=\"center\">");
        out.println("<th class=\"tnwct\"><b>Symbol</b></th>");
        out.println("<th class=\"tnwct\"><b>Name</b></th>");
        out.println("<th class=\"tnwct\"><b>Note Title</b></th>");
        out.println("<th class=\"tnwct\"><b>Note Entry Date</b><br /><br /></th>");
        out.println("<th class=\"tnwct\"><b>Action</b></th>");
        out.println("</tr>");

        final Iterator itr = list.iterator();
        while (itr.hasNext()) {
          final ForumItem fi = (ForumItem) itr.next();
          // Unthreaded mode lists posts and threaded mode lists threads, the same choice
          // ChartNotesPage makes for a single forum.
          final List posts = threading.isUnthreaded() ? fi.listPosts(): fi.listThreads();
          if (posts.size()> 0) {
        	  renderNoteRows(out, dataSource, fi, threading, posts);
          }
        }
        out.println("</table>");
    }
    else {
    	out.println("<br />No " + UiLabels.chartingNotes + " have been saved");
    }
  }

  
  private void renderNoteRows(final PrintWriter out,
                              final ForumDataSource dataSource,
                              final ForumItem fi,
                              final ThreadingSetting threading, final List posts) {
    // The data source name serves as the database id in every link built below.
    final String databaseName = dataSource.getName();
    final String forumId = fi.getForumId();

              final String threadedLabel = "list by relation";
              final String unthreadedLabel = "list by date and time";
              ThreadLinks.INSTANCE.chngThreadingLink(databaseName, forumId, ThreadingSetting.getThreadedValue(), threadedLabel);
              ThreadLinks.INSTANCE.chngThreadingLink(databaseName, forumId, ThreadingSetting.getUnthreadedValue(), unthreadedLabel);
    final Iterator itr = posts.iterator();
    // prevThreadId is local to one forum, so dash rows separate threads only inside a forum, never
    // between two forums, and the first thread of each forum gets none.
    long prevThreadId = 0;
    while (itr.hasNext()) {
      final GraphInfo info = (GraphInfo) itr.next();
      final int threadId = info.getThreadId();
      if (threading.isThreaded() && (prevThreadId != threadId)) {
    	  if (prevThreadId != 0) {
    		  out.println("<tr align=\"center\">");
    		  // Five dash cells, one for each column of the table.
    		  for (int i=0; i<5; i++) {
    			  out.println("<td>-</td>");
    		  }
    		  out.println("</tr>");
    	  }
    	  prevThreadId = threadId;
      }
      
      out.println("<tr>");
      fi.getForumId();
      // Symbol and name are repeated, HTML-escaped, on every note row of the forum.
      out.println("<td class=\"tnwl\">" + HtmlEscaper.instance.escape(fi.getName()) + "</td>"
              + "<td class=\"tnwl\">" + HtmlEscaper.instance.escape(fi.getTitle()) + "</td>");

      final String postIdText = String.valueOf(info.getPostId());
      final String threadIdText = Long.toString(info.getThreadId());
             final String threadingMode = threading.getMode();

      truncate("", 26);
      // An empty title becomes "blank", and a title over 26 characters becomes its first 25
      // characters plus "...".
      final String title = truncate(info.getTitle(), 26);
      final String nameLnk = ThreadLinks.INSTANCE.dfthrLink(databaseName, forumId, threadIdText, postIdText, title);
                final String editAction = "Edit";
                final String editLabel = "edit";
                // Only the edit and delete links get the normalized, script-escaped title; the
                // view link keeps the truncated title.
                final String normalizedTitle = SymbolNormalizer.normalize(title);
                final String scriptTitle = ScriptEscaper.instance.escape(normalizedTitle);
                final String editLnk = ThreadLinks.INSTANCE.fpstmntLink(databaseName, forumId, threadIdText, postIdText, threadingMode, editAction, editLabel, scriptTitle);
                final String deleteAction = "Delete";
                final String deleteLabel = "delete";
                final String deleteLnk = ThreadLinks.INSTANCE.fpstmntLink(databaseName, forumId, threadIdText, postIdText, threadingMode, deleteAction, deleteLabel, scriptTitle);

      out.println("<td class=\"tnwl\">" + nameLnk + "</td>");
      out.println("<td class=\"tnwl\">" + DateFormatter.formatDate(info.getDate()) + "</td>");
      out.println("<td class=\"tnwc\">" + editLnk + ",&nbsp;" + deleteLnk + "</td>");
      out.println("</tr>");
    }
  }

 
  /**
   * With length 26, a 26-character string is returned unchanged, while a 27-character one becomes
   * its first 25 characters plus "...".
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
	
}
