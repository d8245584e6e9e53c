/*
 * Extends the forum group's symbol table with two more columns: the number of notes per symbol and
 * the date of the first note listed for it. The symbol list and chart key can be passed to the
 * constructor. When they are null, they are loaded on first use and then kept in the fields: the
 * symbols from the group's forums that have posts, and the key from the daily time scale.
 */
package com.torrorix.forum.display;

import com.torrorix.forum.ForumItem;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.forum.model.GraphInfo;
import com.torrorix.marketdata.DateFormatter;
import com.torrorix.marketdata.TimeScaleType;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ForumGroupNotesTable extends ForumGroupSymbolTable {
	
	private List symbols = null;
	private String chartKey;
	
	public ForumGroupNotesTable(Map params, List symbols, String chartKey) {
		// Errors and messages both start as fresh empty lists.
		super(params, new ArrayList(), new ArrayList());
		this.symbols = symbols;
		this.chartKey = chartKey;
	}
	

	public ForumGroupNotesTable(Map params) {
		this(params, null, null);
	}

	
	@Override
	protected final String getChartKey() {
		if (chartKey == null) {
			chartKey = TimeScaleType.getDailyKey();
		}
		return chartKey;
	}
	
	@Override
	protected final List getSymbols(ForumDataSource dataSource) {
		if (symbols == null) {
			symbols = dataSource.listForumsWithPosts(getForumGroupId());
		}
		return symbols;
	}
	
	@Override
	protected final int getColumnCount() {
		// The two base columns plus Notes and Last Note; the base class uses this count as the
		// colspan of the empty-list row.
		return 4;
	}
	
	@Override
	protected final void renderHeader(PrintWriter out) {
		super.renderHeader(out);
		out.println("<th class=\"tnwct\"><b>Notes</b></th>");
		out.println("<th class=\"tnwct\"><b>Last Note</b></th>");
	}	
	
	@Override
	protected final void renderRow(PrintWriter out, ForumDataSource dataSource, ForumItem fi) {
		super.renderRow(out, dataSource, fi);
		final List notes = fi.listPosts();
		final long noteCount = notes.size();
		// A forum with no posts shows "." in both added cells, so a count of 0 prints "." rather
		// than "0".
		String dateTxt = ".";
		if (notes.isEmpty() == false) {
			// The date is taken from whichever post listPosts returns first.
			final GraphInfo info = (GraphInfo) notes.get(0);
			dateTxt = DateFormatter.formatDate((info.getDate()));
		}
		
		final StringBuilder sb = new StringBuilder();
		sb.append("<td class=\"tnwc\">").append((noteCount == 0) ? "." : Long.toString(noteCount)).append("</td>");
		sb.append("<td class=\"tnwc\">").append(dateTxt).append("</td>");
		out.println(sb.toString());
	}
	
}
