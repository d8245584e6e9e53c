/*
 * Writes one or more table rows per visited node, for use inside the tables that TableFormRenderer
 * opens. Each visit writes its own tr and td tags, then hands the node or its children to a fresh
 * HtmlRenderer for leaf content or to a fresh TableFormRenderer for a nested table, all on the
 * shared writer. Composite nodes become one row with a cell per child, while table nodes and
 * moving-average groups put all their children into a single cell.
 */
package com.torrorix.html2;

import com.torrorix.html.node.basic.ContainerNode;
import com.torrorix.chart.indicator.IndicatorBase;
import com.torrorix.chart.indicator.MovingAverageGroup;
import com.torrorix.chart.indicator.NamedStudy;
import com.torrorix.chart.indicator.ScaleSelector;
import com.torrorix.html.node.chart.BreakNode;
import com.torrorix.html.node.chart.ChartPanel;
import com.torrorix.html.node.chart.PostNode;
import com.torrorix.html.node.chart.TableNode;
import com.torrorix.visitor.CompositeNode;
import com.torrorix.visitor.Node;
import com.torrorix.visitor.Visitor;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Converter from model to HTML.
 */
@SuppressWarnings({ "unchecked" })
public final class RowRenderer extends Visitor {
    private final PrintWriter out;

    public RowRenderer(final PrintWriter out) {
        super();
        this.out = out;
    }

    /**
     * Renders the node as the single cell of a table row.
     */
    @Override
    public final void visit(final Node node) {
        renderAsRow(node);
    }

    @Override
    public final void visit(final ScaleSelector selector) {
        // This is the same one-row, one-cell path as renderAsRow, except that the tr carries top
        // and left alignment.
        List list = new ArrayList();
        list.add(selector);
        final String verticalAlignment = "top";
        final String horizontalAlignment = "left";
                out.println("<tr align=\"" + horizontalAlignment + "\" valign=\"" +
                verticalAlignment + "\">");
        renderCells(list);
        out.println("</tr>");
    }

    @Override
    public final void visit(final NamedStudy study) {
        final String horizontalAlignment = "left";
        out.println("<tr>");
        out.println("<td align=\"" + horizontalAlignment + "\">");
        // The study goes straight to TableFormRenderer, so its heading table sits inside a
        // left-aligned cell.
        study.enter(new TableFormRenderer(out));
        out.println("</td>");
        out.println("</tr>");
    }

    @Override
    public final void visit(ChartPanel chartPanel) {
        renderCell(chartPanel);
    }

    @Override
    public final void visit(PostNode postNode) {
        renderCell(postNode);
    }

    @Override
    public final void visit(BreakNode breakNode) {
        renderAsRow(breakNode);
    }

    @Override
    public final void visit(ContainerNode containerNode) {
        renderCell(containerNode);
    }

    @Override
    public final void visit(IndicatorBase indicatorInput) {
        renderAsRow(indicatorInput);
    }

    @Override
    public final void visit(CompositeNode compositeNode) {
        // Each child gets its own td in one shared row; three children give
        // <tr><td>…</td><td>…</td><td>…</td></tr>.
        renderRowList(compositeNode.getChildren());
    }

    @Override
    public final void visit(TableNode tableNode) {
        // All children share one cell and follow each other with no separator between them.
        List nodes = tableNode.getChildren();
        out.println("<tr>");
        out.println("<td>");
        for (Iterator n = nodes.iterator(); n.hasNext();) {
            final Node node = (Node) n.next();
            node.enter(new HtmlRenderer(out));
        }
        out.println("</td>");
        out.println("</tr>");
    }

    @Override
    public final void visit(MovingAverageGroup group) {
        final List children = group.getChildren();
        out.println("<tr>");
        out.println("<td>");
        for (Iterator es = children.iterator(); es.hasNext();) {
            final Node child = (Node) es.next();
            child.enter(new HtmlRenderer(out));
        }
        out.println("</td>");
        out.println("</tr>");
    }

    // A single node is wrapped in a list so it takes the same path as composite children: one row,
    // one cell, drawn by HtmlRenderer.
    private void renderAsRow(final Node node) {
        List list = new ArrayList();
        list.add(node);
        renderRowList(list);
    }

    // Unlike renderAsRow, the content is laid out by TableFormRenderer, so the cell holds a nested
    // table.
    private void renderCell(final Node node) {
        out.println("<tr>");
        out.println("<td>");
        node.enter(new TableFormRenderer(out));
        out.println("</td>");
        out.println("</tr>");
    }

    private void renderRowList(final List list) {
        out.println("<tr>");
        renderCells(list);
        out.println("</tr>");
    }

    private void renderCells(final List list) {
        for (Iterator childItr = list.iterator(); childItr.hasNext();) {
            final Node child = (Node) childItr.next();
            out.println("<td>");
            child.enter(new HtmlRenderer(out));
            out.println("</td>");
        }
    }
}
