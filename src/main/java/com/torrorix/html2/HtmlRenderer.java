/*
 * Writes HTML for single nodes of the page model to the shared PrintWriter: hidden, checkbox,
 * radio, text, textarea and select controls for the criteria types, styled messages, dates,
 * images, links, and a two-cell table that puts a post's graph image beside its article.
 * Panel-like nodes are not drawn here; they go to a new TableFormRenderer on the same writer. That
 * renderer wraps each child in a RowRenderer row, and the row calls back into a new HtmlRenderer
 * for the cell content. Every renderer in this cycle writes to the one writer in call order, so
 * the nesting of the emitted tags follows the nesting of the visits.
 */
package com.torrorix.html2;

import com.torrorix.forum.graph.GraphSource;
import com.torrorix.forum.model.GraphInfo;
import com.torrorix.filter.base.LabeledCriteria;
import com.torrorix.filter.base.ListCriteria;
import com.torrorix.filter.base.MapCriteria;
import com.torrorix.filter.base.SimpleCriteria;
import com.torrorix.filter.base.TechnicalCriteria;
import com.torrorix.filter.base.TextCriteria;
import com.torrorix.html.node.basic.ContainerNode;
import com.torrorix.html.node.basic.DateNode;
import com.torrorix.html.node.basic.MessageNode;
import com.torrorix.html.node.basic.StringPair;
import com.torrorix.html.node.basic.TextBlock;
import com.torrorix.html.node.basic.WrapperNode;
import com.torrorix.chart.indicator.NamedStudy;
import com.torrorix.html.node.group.ItemNode;
import com.torrorix.html.node.chart.BreakNode;
import com.torrorix.html.node.chart.ChartPanel;
import com.torrorix.html.node.chart.GridNode;
import com.torrorix.html.node.chart.PostNode;
import com.torrorix.html.node.chart.SeparatorNode;
import com.torrorix.visitor.CompositeNode;
import com.torrorix.visitor.Node;
import com.torrorix.visitor.Visitor;
import com.torrorix.marketdata.DateFormatter;
import com.torrorix.marketdata.NameValuePair;
import com.torrorix.codec.HtmlEscaper;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Renders nodes as HTML elements and form controls. HtmlRenderer is called
 * within table cells.
 */
@SuppressWarnings({ "unchecked" })
public final class HtmlRenderer extends Visitor {
    // Used to log failures while fetching a graph URL or reading an article's lines; after
    // logging, rendering goes on with whatever value was obtained.
    private static final Logger LOG = Logger.getLogger(
            "com.torrorix.htmlPage.htmlRenderer");

    // Every renderer this class creates gets this same writer, so markup from nested visits lands
    // inline at the point of the call.
    private final PrintWriter out;

    public HtmlRenderer(final PrintWriter out) {
        super();
        this.out = out;
    }

    @Override
    public final void visit(final SimpleCriteria criteria) {
        // The context name is both the form field name and the element id, so the hidden input
        // sends the escaped display name back with the form under that key.
        final String name = criteria.getContext().getName();
        out.println("<input type=\"hidden\" name=\"" + criteria.getContext().getName() +
                "\" id=\"" + name + "\" value=\"" +
                HtmlEscaper.instance.escape(criteria.getDisplayName()) + "\" />");
    }

    @Override
    public final void visit(final MessageNode message) {
        // The bold tag is opened before the span and closed after it under the same test, so the
        // tags always nest; for example, a font size of 12 gives style="font-size: 12px;".
        if (message.isBold()) {
            out.println("<b>");
        }
        final String safeText = HtmlEscaper.instance.escape(message.getMessage());
        out.println("<span style=\"font-size: "
                + message.getFontSize() + "px;\">");
        out.println(safeText);
        out.println("</span>");
        if (message.isBold()) {
            out.println("</b>");
        }
    }

    @Override
    public final void visit(final DateNode dateNode) {
        // The bold pairing works as for messages, and DateFormatter alone decides the date text.
        if(dateNode.isBold()) {
            out.println("<b>");
        }
        out.println(DateFormatter.format(dateNode.getDate()));
        if(dateNode.isBold()) {
            out.println("</b>");
        }
    }

    @Override
    public final void visit(final WrapperNode wrapper) {
        // The child is drawn by a fresh renderer on the same writer, so the wrapper adds no markup
        // of its own.
        new HtmlRenderer(out).visit(wrapper.getChild());
    }

    @Override
    public final void visit(final TextBlock block) {
        // The img tag is built in a buffer and written with one println, and each optional
        // attribute appears only when its value is set.
        final StringBuilder htmlBuffer = new StringBuilder(256);
        htmlBuffer.append("<img src=\"" + HtmlEscaper.instance.escape(block.getSource()) + "\" alt=\"\"");
        // Height and width are written together, and only when the width is non-zero: width 300
        // with height 200 gives height="200" width="300", while width 0 leaves out both whatever
        // the height is.
        if(block.getWidth() != 0) {
            htmlBuffer.append(" height=\"" + block.getHeight() + "\" width=\"" + block.getWidth() + "\"");
        }
        // A null id or class leaves the attribute out rather than writing an empty one.
        if (block.getId() != null) {
            htmlBuffer.append(" id=\"" + HtmlEscaper.instance.escape(block.getId()) + "\"");
        }
        if (block.getStyleClass() != null) {
            htmlBuffer.append(" class=\"" + HtmlEscaper.instance.escape(block.getStyleClass()) + "\"");
        }
        if (block.getMouseMoveScript() != null) {
            htmlBuffer.append(" onmousemove=\"" + block.getMouseMoveScript() + "\"");
        }
        htmlBuffer.append(" />");
        out.println(htmlBuffer.toString());
    }

    @Override
    public final void visit(final LabeledCriteria criteria) {
        // The checkbox submits the literal value "checked" under the context name only when
        // ticked, and no checked attribute is written, so it always starts unticked; the escaped
        // label follows the input as visible text.
        final String label = HtmlEscaper.instance.escape(criteria.getLabel());
        out.println("<input class=\"inputCheckBox\" type=\"checkbox\" name=\"" +
                criteria.getContext().getName() + "\" value=\"checked\" />" +
                label);
    }

    @Override
    public final void visit(final MapCriteria criteria) {
        // Map keys become the visible radio labels, and map values become the submitted values.
        final Map map = criteria.getValues();

        // This first pass only finds out whether the display name equals any map value; if none
        // does, checkedOne stays empty and the first radio gets the default check instead.
        String checkedOne = "";
        for (String value : (Collection<String>) map.values()) {
            if (value.equals(criteria.getDisplayName())) {
                checkedOne = criteria.getDisplayName();
            }
        }
        out.println("<table class=\"collapsedBorderTable\">");
        // checkInit lets the default check go to only the first row in the key set's iteration
        // order.
        boolean checkInit = true;

        for (String id : (Set<String>) map.keySet()) {
            final String value = (String) map.get(id);
            String checked = "";
            // When a match exists, every radio whose value equals the display name is marked, so
            // duplicate values would all carry checked. For example, with A→"1", B→"2": display
            // "2" checks B, and display "9" checks whichever key the map iterates first.
            if (checkedOne.length() > 0) {
                if (value.equals(criteria.getDisplayName())) {
                    checked = "checked=\"checked\"";
                }
            } else {
                if (checkInit) {
                    checked = "checked=\"checked\"";
                    checkInit = false;
                }
            }
            final String optionText = HtmlEscaper.instance.escape(id);
            final String safeValue = HtmlEscaper.instance.escape(value);
            out.println("<tr>");
            out.println("<td>");
            out.println("<input class=\"tnwl inputRadioButton\" type=\"radio\" name=\"" +
                    criteria.getContext().getName() + "\" value=\"" + safeValue +
                    "\" " + checked + " />" + optionText);
            out.println("</td>");
            out.println("</tr>");
        }
        out.println("</table>");
    }

    @Override
    public final void visit(final TextCriteria criteria) {
        // The read-only flag switches both the readonly attribute and the CSS class, and size and
        // maxlength come straight from the criteria.
        final String readOnly = criteria.isReadOnly() ? "readonly=\"readonly\""
                : "";
        final String field = criteria.isReadOnly() ? "inputTextReadOnly" : "inputText";
        final String fieldValue = HtmlEscaper.instance.escape(criteria.getDisplayName());
        /*
        Don't allow an "enter" form submit.
        */
        out.println("<input class=\"" + field +
                "\" onkeypress=\"return disableEnter()\" type=\"text\" name=\"" +
                criteria.getContext().getName() + "\" value=\"" + fieldValue + "\" size=\"" +
                criteria.getSize() + "\" maxlength=\"" + criteria.getMaxLength() + "\" " +
                readOnly + " />");
    }

    @Override
    public final void visit(final TechnicalCriteria criteria) {
        // Read-only handling matches the text input; rows and cols come from the criteria.
        final String readOnly = criteria.isReadOnly() ? "readonly=\"readonly\""
                : "";
        final String field = criteria.isReadOnly() ? "inputTextAreaReadOnly" : "inputTextArea";
        out.println("<textarea class=\"" + field +
                "\" name=\"" + criteria.getContext().getName() + "\" rows=\"" +
                criteria.getRows() + "\" cols=\"" + criteria.getColumns() +
                "\" " + readOnly + ">");
        // Each escaped line is printed on its own line, so the textarea shows the model's lines in
        // order. HTML parsers drop a newline that directly follows the start tag, so the content
        // begins with the first line.
        for (Iterator itr = criteria.getLines().iterator(); itr.hasNext();) {
            final String nextLevel = HtmlEscaper.instance.escape((String) itr.next());
            out.println(nextLevel);
        }
        out.println("</textarea>");
    }

    @Override
    public final void visit(final StringPair link) {
        // The first element is the link target and the second the link text; both are escaped, and
        // a space comes before the text inside the anchor.
        out.println("<span class=\"backToTopLinkFont\"><a href=\""
                + HtmlEscaper.instance.escape(link.getFirst()) + "\"> " + HtmlEscaper.instance.escape(link.getSecond()) +
                "</a></span>");
    }

    @Override
    public final void visit(final ListCriteria criteria) {
        out.println("<select name=\"" + criteria.getContext().getName() + "\">");
        for (Iterator e = criteria.getEntries().iterator(); e.hasNext();) {
            final NameValuePair p = (NameValuePair) e.next();
            final String selected;
            // Only a non-empty display name can select an option; with an empty one nothing is
            // marked and the browser shows the first option.
            if(criteria.getDisplayName().length() > 0 &&
                    criteria.getDisplayName().equals(p.getValue())) {
                selected = "selected=\"selected\"";
            } else {
                selected = "";
            }
            final String safeValue = HtmlEscaper.instance.escape(p.getValue());
            final String optionName = HtmlEscaper.instance.escape(p.getName());
            out.println("<option value=\"" + safeValue +
                    "\" " + selected + ">" +
                    optionName + "</option>");
        }
        out.println("</select>");
    }

    // Chart panels, studies, breaks, separators, grids and containers are all laid out as tables
    // by TableFormRenderer, not drawn inline.
    @Override
    public final void visit(final ChartPanel node) {
        renderInForm(node);
    }

    @Override
    public final void visit(final NamedStudy node) {
        renderInForm(node);
    }

    @Override
    public final void visit(final BreakNode node) {
        renderInForm(node);
    }

    @Override
    public final void visit(final SeparatorNode node) {
        renderInForm(node);
    }

    @Override
    public final void visit(final GridNode node) {
        renderInForm(node);
    }

    @Override
    public final void visit(final ContainerNode node) {
        renderInForm(node);
    }

    @Override
    public final void visit(final CompositeNode node) {
        // Children are passed back into this same renderer in list order, so they come out one
        // after another with no wrapping markup.
        final List list = node.getChildren();
        for (Iterator es = list.iterator(); es.hasNext();) {
            final Node comp = (Node) es.next();
            comp.enter(this);
        }
    }

    /**
     * Hands the node to a TableFormRenderer, which lays it out as a table.
     */
    private void renderInForm ( final Node node) {
        // A new TableFormRenderer is made for each node because that visitor keeps per-node layout
        // state in fields.
        node.enter(new TableFormRenderer(out));
    }

    /*
    Renders the post's graph image beside its article.
    */
    @Override
    public final void visit(ItemNode panel) {
        // The layout is a one-row table: the left cell holds the graph image, and the right cell
        // holds an anchor span and the article table.
        GraphInfo graphInfo = panel.getItem();
        out.println("<table class=\"collapsedBorderTable\" >");
        out.println("<tr valign=\"top\" align=\"left\">");
        out.println("<td>");
        final GraphSource source = graphInfo.getSource();
        // An empty source writes no image and leaves the left cell empty.
        if(!source.isEmpty()) {
            String url = "";
            // If the URL lookup throws, the error is logged, url stays "", and an img with that
            // empty src is still written.
            try {
                url = source.getUrl();
            } catch (Exception e) {
                LOG.logp(Level.SEVERE, "HtmlDataRenderer", "renderPostGraph", e.getMessage());
            }
            out.println("<img src=\"" + HtmlEscaper.instance.escape(url) + "\" alt=\"\" /><br />");
        }
        out.println("</td>");
        out.println("<td valign=\"top\">");
        // This gives each post an element id of the form postId-<id>, for example postId-42.
        out.println("<span id=\"postId-" + graphInfo.getPostId() + "\"/>");

        // The article is split into lines and packed with the date, title and editable flag into a
        // PostNode, which TableFormRenderer lays out as its own table.
        renderInForm(new PostNode(graphInfo.getDate(),
                graphInfo.getTitle(), readLines(graphInfo), panel.isEditable()));
        out.println("</td>");
        out.println("</tr>");
        out.println("</table>");
    }

    // The article text is split with BufferedReader.readLine, which accepts \n, \r or \r\n and
    // drops the terminators, so "a\nb\n" gives ["a", "b"]. Any exception is logged and the lines
    // read so far are returned, so the caller gets a list, possibly empty, rather than an
    // exception.
    private static List readLines(final GraphInfo graphInfo) {
        BufferedReader bufferedReader = null;
        StringReader stringReader = null;
        final List articleLines = new ArrayList();
        try {
            final String articleText = graphInfo.article.getText();
            stringReader = new StringReader(articleText);
            bufferedReader = new BufferedReader(stringReader);
            String nextLine;
            while ((nextLine = bufferedReader.readLine()) != null) {
                articleLines.add(nextLine);
            }
        } catch (Exception e) {
            LOG.logp(Level.SEVERE, "HtmlDataRenderer", "renderPostArticle", e.getMessage());
        } finally {
            //close the readers even if there was an exception
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    LOG.logp(Level.SEVERE, "HtmlDataRenderer", "renderPostArticle", e.getMessage());
                }
            }
            if (stringReader != null) {
                try {
                    stringReader.close();
                } catch (Exception e) {
                    LOG.logp(Level.SEVERE, "HtmlDataRenderer", "renderPostArticle", e.getMessage());
                }
            }
        }
        return articleLines;
    }
}
