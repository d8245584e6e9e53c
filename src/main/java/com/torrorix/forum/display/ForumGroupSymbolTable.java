/*
 * Renders the forums of one forum group, named by the ForumGroupId request parameter, as a table
 * of symbol links and names. renderTable drives the output through overridable steps: getSymbols
 * supplies the rows, renderHeader the header cells, renderRow the cells of each row and
 * getColumnCount the span of the empty-list row. A subclass that adds columns must therefore
 * change the last three together. Each symbol link calls dfcv with the data source name, the forum
 * id and the chart parameter set to getChartKey().
 */
package com.torrorix.forum.display;

import com.torrorix.breadcrumb.BreadcrumbBase;
import com.torrorix.forum.ForumItem;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.forum2.renderer.PageRenderer;
import com.torrorix.html.node.chart.ChartPanel;
import com.torrorix.marketdata.TimeScaleType;
import com.torrorix.codec.HtmlEscaper;
import com.torrorix.ui.UiLabels;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class ForumGroupSymbolTable extends MessagePage implements PageRenderer {
	
	private final String forumGroupId;
	private List symbols;
	
	private static final Logger LOGGER = Logger.getLogger("com.torrorix.forumManager.forumRequestHandler");

	
	public ForumGroupSymbolTable(final Map params, final List errors, final List messages) {
		super(errors, messages);
		// The group id is read once here and reused by getSymbols, and by subclasses through
		// getForumGroupId.
		this.forumGroupId = BreadcrumbBase.getTrimmedParam(params, "ForumGroupId");
	}

	
	/* (non-Javadoc)
	 * @see com.torrorix.forum2.renderer.PageRenderer#render(java.util.Map, java.io.PrintWriter, com.torrorix.d.database.ForumDataSource)
	 */
	@Override
	public void render(Map params, PrintWriter out, ForumDataSource dataSource) {
		renderTable(out, dataSource);
	}

	
	protected void renderTable(final PrintWriter out,final ForumDataSource dataSource) {
		final List symbols = getSymbols(dataSource);
		// The hint and the symbol count appear only when there is at least one symbol; the table
		// frame and header are written in both cases.
		if (symbols.isEmpty() == false) {
			out.println("<br />Click on the symbol to view a chart or create " + UiLabels.chartingNotes);
			out.println("<br />Number of symbols: " + symbols.size());
		}
		out.println("<table class=\"collapsedVisibleBorderTable\" cellpadding=\"5\" rules=\"all\">");
		out.println("<tr align=\"center\">");
		renderHeader(out);
		out.println("</tr>");
			
		if (symbols.isEmpty() == false) {
			for (final Iterator it = symbols.iterator(); it.hasNext();) {
				final ForumItem fi = (ForumItem) it.next();
				// renderRow writes only td cells; the tr around them is written here.
				out.print("<tr>");
				renderRow(out, dataSource, fi);
				out.println("</tr>");
			}
		}
		else {
			out.println("<tr><td align=\"center\" colspan=\"" + getColumnCount() + "\">No symbols" + "</td></tr>");
		}
		out.println("</table>");
	}
	
	protected int getColumnCount() { return 2; }
	
	protected void renderHeader(final PrintWriter out) {
		out.println("<th class=\"tnwct\"><b>Symbol</b></th>");
		out.println("<th class=\"tnwct\"><b>Name</b></th>");
	}	
	
	protected void renderRow(PrintWriter out, ForumDataSource dataSource, ForumItem fi) {
		fi.getForumId();
		final StringBuilder row = new StringBuilder();
		row.append("<td class=\"tnwl\">");
		row.append(buildSymbolLink(dataSource, fi));
		row.append("</td>");
		row.append("<td class=\"tnwl\">").append(HtmlEscaper.instance.escape(fi.getTitle())).append("</td>");
		out.print(row.toString());
	}

	
	protected final String buildSymbolLink(ForumDataSource dataSource, ForumItem fi) {
		final StringBuilder symbolLink = new StringBuilder();
		symbolLink.append("<a href=\"javascript:dfcv('");
		symbolLink.append(dataSource.getName());
		symbolLink.append("','");
		symbolLink.append(fi.getForumId());
		symbolLink.append("','");
		// Produces a third argument of the form paramName=key, taking the key from getChartKey so
		// that a subclass can pick another time scale.
		symbolLink.append(ChartPanel.DEFAULT.getParamName() + '=' + getChartKey());
		symbolLink.append("')\">");
		symbolLink.append(HtmlEscaper.instance.escape(fi.getName()));
		symbolLink.append("</a>");
		return symbolLink.toString();
	}
	
	
	protected String getChartKey() {
		return TimeScaleType.getDailyKey();
	}


	protected List getSymbols(ForumDataSource dataSource) {
		// The list is fetched once per instance and afterwards returned from the field, so later
		// calls do not query the data source again.
		if (symbols == null) {
			symbols = dataSource.listForumsInGroup(forumGroupId);
		}
		return symbols;
	}
	
	
	protected final String getForumGroupId() {
		return forumGroupId;
	}
	
}
