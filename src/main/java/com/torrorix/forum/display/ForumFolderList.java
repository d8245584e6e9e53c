/*
 * Provides a base page renderer that lists the data source's folders as a one-column table of
 * links. render fetches the folders and hands them to renderList, which writes an optional heading
 * and the table header, then either one row per folder or a single "No symbols" row. Subclasses
 * change the output by overriding renderHeader (empty by default), renderTableHeader and
 * renderItems. renderList is final, so the table frame stays fixed.
 */
package com.torrorix.forum.display;

import com.torrorix.breadcrumb.Labeled;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.forum2.renderer.PageRenderer;
import com.torrorix.codec.HtmlEscaper;
import com.torrorix.codec.ScriptEscaper;
import com.torrorix.codec.UrlPathEncoder;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ForumFolderList implements PageRenderer {

	private static final Logger LOGGER = Logger.getLogger("com.torrorix.forumManager.forumRequestHandler");
	
	
	/* (non-Javadoc)
	 * @see com.torrorix.forum2.renderer.PageRenderer#render(java.util.Map, java.io.PrintWriter, com.torrorix.d.database.ForumDataSource)
	 */
	@Override
	public void render(Map params, PrintWriter out, ForumDataSource dataSource) {
		// Any exception from listing or rendering is caught here: its message is written
		// HTML-escaped into the page and logged at FINEST, and any table output written before the
		// failure stays in the page.
		try {
			final List folders = dataSource.listFolders();
			renderList(out, folders, dataSource);
		} 
		catch (Exception e) {
			out.println(HtmlEscaper.instance.escape("Error reading list: " + e.getMessage()));
			LOGGER.logp(Level.FINEST, "DisplayForumGroups", "actionRequest", e.getMessage());
		}
	}


	protected final void renderList(final PrintWriter out, final List folders, ForumDataSource dataSource) {
		renderHeader(out);
		out.println("<table class=\"collapsedVisibleBorderTable\" cellpadding=\"5\" rules=\"all\">");			
		renderTableHeader(out);
		
		if (folders.isEmpty() == false) {
			renderItems(out, folders, dataSource);
		}
		else {
			out.println("<tr><td>");
			out.println("<br />No symbols<br >");
			out.println("</td></tr>");
		}
		out.println("</table>");
	}
	
	
	protected void renderHeader(PrintWriter out) {
	}
	
	
	protected void renderTableHeader(final PrintWriter out) {
		out.println("<tr>");
		out.println("<th class=\"tnwct\"><b>Folder</b></th>");
		out.println("</tr>");
	}
	
	
	protected void renderItems(final PrintWriter out, final List folders, final ForumDataSource dataSource) {
		for (final Iterator it = folders.iterator(); it.hasNext();) {
			// Each element must be a Labeled; any other type fails the cast, and the exception
			// ends the listing through the catch in render.
			final Labeled folder = (Labeled) it.next();			
			out.println("<tr><td class=\"tnwl\">" + buildFolderLink(folder, dataSource) + "</td></tr>");
		}
	}


	protected static String buildFolderLink(Labeled l, ForumDataSource dataSource) {
		final StringBuilder sb = new StringBuilder();
		sb.append("<a class=\"menuFont\" href=\"javascript:dfg('");
		sb.append(dataSource.getName());
		sb.append("','");
		// The folder id is script-escaped and then URL-path encoded before it goes into the dfg
		// call, and the visible name is HTML-escaped.
		sb.append(UrlPathEncoder.instance.escape(ScriptEscaper.instance.escape(l.getId())));
		sb.append("')\">");
		sb.append(HtmlEscaper.instance.escape(l.getName()));
		sb.append("</a>");
		return sb.toString();
	}

}
