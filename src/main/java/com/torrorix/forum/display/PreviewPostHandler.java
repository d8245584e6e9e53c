/*
 * Writes a preview page for a charting note. It finds the forum from the request, then writes a
 * table with three parts: a header, a chart image, and the title and text the user entered. The
 * chart settings are read from the request data, the matching market data is queried from the
 * forum, and buildRenderedPost turns them into an image that is then shrunk to three quarters of
 * its size. The title and text are HTML-escaped, and each line of the text ends with a break tag.
 */
package com.torrorix.forum.display;

import com.torrorix.forum.ForumItem;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.forum2.request.ForumRequestContext;
import com.torrorix.html.format.chart.ChartData;
import com.torrorix.html.node.basic.TextBlock;
import com.torrorix.html.node.chart.ChartPanel;
import com.torrorix.html2.HtmlRenderer;
import com.torrorix.chart.layout.ChartBounds;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.codec.HtmlEscaper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Preview a discussion thread post
 */
public final class PreviewPostHandler 
	extends ForumPostHandler {

    public PreviewPostHandler() {
    	
    	//
    }

	/** Render a preview of a new post, or of a post related to
     *  an existing thread.
     */
	@Override
	public final void render(Map requestData,
			PrintWriter out,
			ForumDataSource source) {

        //what forum
        ForumItem forum = findForum(requestData, source);

        String postHeader;
        // Only the presence of ThreadId chooses the header; its value is not parsed or checked
        // here.
        if (requestData.containsKey("ThreadId")) {

            postHeader = "Related Charting Note Preview";

        } else {

            postHeader = "Preview A New Charting Note";
        }
        
		//Render
        out.println("<table class=\"collapsedBorderTable\">");

        out.println("<tr>");
        out.println("<th class=\"journalHeadingFont\">"
                + postHeader + "</th>");
        out.println("</tr>");

        //build the data format selections for this forum instance.
        ForumRequestContext context = new ForumRequestContext(requestData, new ChartPanel());
        // The context runs the request-state updater and then this ChartData over a new panel, so
        // the format and its query reflect the request's chart settings.
        ChartData format = context.getFormatter();

        MarketDataSeries coreDataSet = 
        	forum.query(format.getQuery());

        // Default bounds; buildRenderedPost gives the image this width and height before it is
        // scaled below.
        ChartBounds layoutStyle = new ChartBounds();

        // Id, mouse-move script and style class are null, so the preview image carries none of them.
        PostRender client = buildRenderedPost(format, forum, layoutStyle,
            coreDataSet, null,
            null, null);

        TextBlock rendering = client.getImage();
        //smaller
        final double autoscale = .75;
        // The int cast truncates: a width of 600 becomes 450, and a width of 401 becomes 300
        // (300.75 truncated).
        rendering.setWidth((int) (rendering.getWidth() * autoscale));
        rendering.setHeight((int) (rendering.getHeight() * autoscale));

        //Publish the image resulting from the parameters.
        out.println("<tr>");
        out.println("<td>");

        HtmlRenderer imager = new HtmlRenderer(out);
        imager.visit(rendering);

        out.println("</td>");
        out.println("</tr>");

        //The title and text as entered by the user.
        String titleParam = "PostTxt.Title.txt";
        // A missing parameter gives an empty string, so the escaper and the StringReader never
        // receive null.
        String title = getTrimmedParam(requestData, titleParam);
        String bodyParam = "PostTxt.Article.ta";
        String body = getTrimmedParam(requestData, bodyParam);

        out.println("<tr>");
        out.println("<td>");

        out.println("<table class=\"collapsedBorderTable\">");

        out.println("<tr>");
        out.println("<td valign=\"top\" align=\"right\">");
        out.println("<b>Title:</b>");
        out.println("</td>");
        out.println("<td>");
        out.println("<span style=\"font-size: 11px;\">"
                + HtmlEscaper.instance.escape(title) + "</span>");
        out.println("</td>");
        out.println("</tr>");

        out.println("<tr>");
        out.println("<td valign=\"top\" align=\"right\">");
        out.println("<b>Text:</b>");
        out.println("</td>");
        out.println("<td>");
        out.println("<span style=\"font-size: 11px;\">");

        final String lineEnd = "<br />";

        // readLine splits the body at \n, \r or \r\n, and each line is escaped and followed by a
        // break tag, so the user's line breaks show in the HTML. For example, "a\r\nb" is written
        // as two lines, "a<br />" and "b<br />". An empty body writes no lines.
        BufferedReader reader =
            new BufferedReader(new StringReader(body));
        try {
            String line = reader.readLine();
            while (line != null) {
                out.println(HtmlEscaper.instance.escape(line) + lineEnd);
                line = reader.readLine();
            }

        } catch (IOException e) {
            // On a read failure the error is only logged, under the method name actionRequest. Any
            // remaining lines are skipped, and the tables are still closed below.
            log.logp(Level.SEVERE, "PreviewPostHandler",
                    "actionRequest", e.getMessage());
        }

        out.println("</span>");
        out.println("</td>");
        out.println("</tr>");
        out.println("</table>");

        out.println("</td>");
        out.println("</tr>");

        out.println("<tr>");
        out.println("<td>");
        out.println("<b><i>Use the navigation aid at the top of the page to go back and Save or Modify text</i></b>");
        out.println("</td>");
        out.println("</tr>");

        out.println("</table>");
    }

    /** Get a request parameter, trimmed, or an empty string if absent. 
     */
    private static String getTrimmedParam(Map requestData,
            String name) {

        String value = "";
        if (requestData.containsKey(name)) {

            value = (String) requestData.get(name);
            // trim also removes leading and trailing blank lines from the body, not just spaces.
            value = value.trim();
        }
        return value;
    }

    private static final Logger log =
            Logger.getLogger("com.torrorix.forumManager.forumRequestHandler");
}
