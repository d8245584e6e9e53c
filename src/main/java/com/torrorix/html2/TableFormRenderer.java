/*
 * Lays out container nodes as HTML tables and forms. Most visits first store the children, a
 * title, a column span, a rule flag and a width through configure, then call helpers that read
 * those fields: renderTableOpen writes the table tag and an optional heading row, renderChildren
 * sends each stored child to a new RowRenderer, and renderTableClose ends the table and may add a
 * rule. Because the layout lives in fields, configure must run before the helpers, and each
 * instance made in the shown code renders one node. Report and chart containers are wrapped in a
 * form that submits to "controller" by GET, while separator, break and grid nodes write fixed
 * buttons.
 */
package com.torrorix.html2;

import com.torrorix.html.node.basic.TextBlock;
import com.torrorix.chart.indicator.IndicatorNode;
import com.torrorix.chart.indicator.LayerGroup;
import com.torrorix.chart.indicator.NamedStudy;
import com.torrorix.chart.indicator.TripleAxisGroup;
import com.torrorix.html.node.group.CollectionNode;
import com.torrorix.html.node.group.ItemNode;
import com.torrorix.html.node.chart.BreakNode;
import com.torrorix.html.node.chart.ChartContainer;
import com.torrorix.html.node.chart.ChartPanel;
import com.torrorix.html.node.chart.GridNode;
import com.torrorix.html.node.chart.PostNode;
import com.torrorix.html.node.chart.ReportNode;
import com.torrorix.html.node.chart.SeparatorNode;
import com.torrorix.visitor.Node;
import com.torrorix.visitor.Visitor;
import com.torrorix.codec.HtmlEscaper;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Renders nodes as tables and forms; each child row is rendered by a RowRenderer.
 */
public final class TableFormRenderer extends Visitor {
    private final PrintWriter out;
    /**
     * None of this layout state is set by the constructor, so a helper called before configure
     * finds items and title null.
     */
    private List items;
    private String title;
    private int colspan;
    private boolean ruleBelow;
    /**
     * A value of -1 means no width attribute, because renderTableOpen writes the width only when
     * it is positive.
     */
    private int width;

    public TableFormRenderer(final PrintWriter out) {
        super();
        this.out = out;
    }

    @Override
    public final void visit(final ReportNode panel) {
        // The children are stored first; renderAll then writes the table inside the form, so the
        // controls in every row submit with it.
        renderItemsInTable(panel.getChildren());
        out.println("<form action=\"controller\" method=\"get\">");
        renderAll();
        out.println("</form>");
    }

    @Override
    public final void visit(final SeparatorNode panel) {
        // This writes a fixed, centred submit button and reads nothing from the node; the form
        // receives action="Open New Chart" when it is pressed.
        out.println("<table class=\"collapsedBorderTable\" align=\"center\">");
        out.println("<tr align=\"center\">");
        out.println("<td>");
        out.println("<input class=\"inputButton\" type=\"submit\" name=\"action\" value=\"Open New Chart\" />");
        out.println("</td>");
        out.println("</tr>");
        out.println("</table>");
    }

    @Override
    public final void visit(final PostNode panel) {
        renderItemsInTable(panel.getChildren());
        // The table is opened by hand rather than through renderAll so the colgroup can sit
        // between the table tag and the rows; the stored title is empty, so no heading row is
        // written.
        renderTableOpen();
        out.println("<colgroup span=\"1\" valign=\"top\" align=\"left\"></colgroup>");
        renderChildren();
        renderTableClose();
    }

    @Override
    public final void visit(final BreakNode panel) {
        // This writes a fixed "Save This" submit button under the same action parameter.
        out.println("<table class=\"collapsedBorderTable\" >");
        out.println("<tr>");
        out.println("<td align=\"left\"><input class=\"inputButton\" type=\"submit\" name=\"action\" value=\"Save This\" /></td>");
        out.println("</tr>");
        out.println("</table>");
    }

    @Override
    public final void visit(final ChartContainer panel) {
        renderItemsInTable(panel.getChildren());
        out.println("<form action=\"controller\" method=\"get\">");
        renderAll();
        out.println("</form>");
    }

    @Override
    public final void visit(final GridNode panel) {
        // Three buttons are stacked in separate rows: a reset that restores the form's initial
        // values, and two submits that differ only in their action value.
        out.println("<table class=\"collapsedBorderTable\" cellpadding=\"3\" >");
        out.println("<tr align=\"left\" >");
        out.println("<td><input class=\"inputButton\" type=\"reset\" value=\"Clear\" /></td>");
        out.println("</tr>");
        out.println("<tr align=\"left\" >");
        out.println("<td><input class=\"inputButton\" type=\"submit\" name=\"action\" value=\"View New Selections\" /></td>");
        out.println("</tr>");
        out.println("<tr align=\"left\">");
        out.println("<td><input class=\"inputButton\" type=\"submit\" name=\"action\" value=\"Add Thoughts and Save\" /></td>");
        out.println("</tr>");
        out.println("</table>");
    }

    @Override
    public final void visit(final ChartPanel panel) {
        renderItemsInTable(panel.getChildren());
        // This writes its own table tag, so only the stored items are used, not the stored title
        // or width.
        out.println("<table class=\"collapsedBorderTable\" >");
        renderChildren();
        out.println("</table>");
    }

    @Override
    public final void visit(final NamedStudy panel) {
        renderItemsInTable(panel.getChildren());
        out.println("<table class=\"collapsedBorderTable\" >");
        out.println("<tr>");
        // The heading row carries the escaped study name, and the child rows follow it.
        out.println("<th class=\"smallHeadingFont tnwl\">" + HtmlEscaper.instance.escape(panel.getName()) + "</th>");
        out.println("</tr>");
        renderChildren();
        out.println("</table>");
    }

    @Override
    public final void visit(final IndicatorNode panel) {
        renderItemsInTable(panel.getChildren());
        renderAll();
    }

    @Override
    public final void visit(final TripleAxisGroup indicator) {
        // Title and span are fixed for this group type, so the heading is written with colspan 3.
        renderWithOptions(indicator.getChildren(), "Commentary text: display location, trading dates",
                3, false);
        renderAll();
    }

    @Override
    public final void visit(final LayerGroup indicator) {
        renderWithOptions(indicator.getChildren(), "Trend line: display location, trading dates from to",
                3, false);
        renderAll();
    }

    @Override
    public final void visit(final CollectionNode panel) {
        renderItemsInTable(panel.getChildren());
        out.println("<table class=\"collapsedBorderTable\" cellpadding=\"3\">");
        renderChildren();
        out.println("</table>");
    }

    @Override
    public final void visit(final ItemNode panel) {
        // The item is wrapped in a list so it takes the shared row path, giving one table with a
        // row for the item.
        List items = new ArrayList();
        items.add(panel);
        renderItemsInTable(items);
        renderAll();
    }

    @Override
    public final void visit(final TextBlock block) {
        List items = new ArrayList();
        items.add(block);
        // A width of 300 gives the surrounding table width="300"; the empty title means no heading
        // row.
        configure(items, "", 1, false, 300);
        renderAll();
    }

    private void renderItemsInTable(final List list) {
        // This is the plain layout: no title, one column, no rule, and width -1 so no width
        // attribute.
        configure(list, "", 1, false, -1);
    }

    /**
     * Always uses three columns and no rule below the table.
     */
    private void renderWithOptions(final List list, final String t,
                                   final int cSpan, final boolean rule) {
        configure(list, t, 3, false, -1);
    }

    private void configure(final List list, final String t, final int cSpan,
                           final boolean rule, final int width) {
        this.items = list;
        this.title = t;
        this.colspan = cSpan;
        this.ruleBelow = rule;
        this.width = width;
    }

    private void renderAll() {
        renderTableOpen();
        renderChildren();
        renderTableClose();
    }

    private void renderTableOpen() {
        out.print("<table class=\"collapsedBorderTable\"");
        if (width > 0) {
            out.print(" width=\"" + width + "\"");
        }
        out.println(">");
        // An empty title skips the heading row; the trend-line title, for example, gives one th
        // with colspan="3".
        if (title.length() != 0) {
            out.println("<tr>");
            out.println("<th class=\"smallHeadingFont tnwl\" colspan=\"" + colspan + "\">"
                    + title + "</th>");
            out.println("</tr>");
        }
    }

    private void renderTableClose() {
        out.println("</table>");
        if (ruleBelow) {
            out.println("<hr size='1' />");
        }
    }

    private void renderChildren() {
        for (Iterator itr = items.iterator(); itr.hasNext();) {
            final Node child = (Node) itr.next();
            // A fresh RowRenderer is made for each child, and each child writes its own row or
            // rows inside the open table.
            child.enter(new RowRenderer(out));
        }
    }
}
