package com.torrorix.forum.display;

import com.torrorix.forum.ForumItem;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.codec.HtmlEscaper;
import com.torrorix.forum.model.GraphInfo;
import com.torrorix.forum.params.ForumParamBuilder;
import com.torrorix.d.database.ProcessedIdTracker;
import com.torrorix.forum2.request.ForumRequestContext;
import com.torrorix.html.format.chart.ChartData;
import com.torrorix.html.node.chart.ChartPanel;
import com.torrorix.html.node.chart.PostNode;
import com.torrorix.html.node.chart.TableNode;
import com.torrorix.html2.HtmlRenderer;
import com.torrorix.html2.TableFormRenderer;
import com.torrorix.chart.layout.ChartBounds;
import com.torrorix.marketdata.ChartStyle;
import com.torrorix.marketdata.MarketDataSeries;

import java.io.PrintWriter;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * <p>Description: Renders a web page for entering a new forum post.<p>
 */
         
public final class NewNoteForm extends ForumHandlerBase 
{
   /**
    * The script lines that addChmdEntries appends to once the page has been written.
    */
   private final List scriptLines;
    
   public NewNoteForm(List scriptLines) {
      this.scriptLines = scriptLines;        
   }
        
   @Override
   public final void render(Map formParams, PrintWriter writer, ForumDataSource forum)
   {
      ForumItem forumItem = this.findForum(formParams, forum);      
      String headingInfo;      
      String headingText;
      String actionName;
                 
      // Set title
      writer.println("<p class=\"pageName\">New Note</p>");

      // Set form start tag
      writer.println("<form action=\"controller\" method=\"post\">");
      writer.println("<table class=\"collapsedBorderTable\">");
    
      // Set table heading.
      ForumRequestContext requestContext = new ForumRequestContext(formParams, new ChartPanel() );
      ChartData chartData =  requestContext.getFormatter();
        
      // A ThreadId in the request makes this a reply: the form posts to CreateReplyTo and shows
      // the title of the post being replied to. Without a ThreadId it posts to CreateNewThread.
      if(formParams.containsKey("ThreadId")){
         actionName = "CreateReplyTo";
         headingText = "Saving a New Related Charting Note";
         GraphInfo viewInfo = forumItem.getFirstPost(this.getThreadId(formParams, forumItem));
         headingInfo = viewInfo.getTitle();
      }else{
         headingInfo = null;
         actionName = "CreateNewThread";
         headingText = "Saving a New Charting Note";
      }
      
      writer.println("<tr>");
      writer.println("<th class=\"journalHeadingFont\" colspan=\"2\" >"+headingText+"</th>");
      writer.println("</tr>");

      // Render initial post information.
      if (headingInfo != null){
         writer.println("<tr>");
         // The title is post text, so it is escaped before it goes into the HTML.
         writer.println("<td colspan=\"2\" >Initial related Charting Note is: '" + HtmlEscaper.instance.escape(headingInfo) + "'</td>");
         writer.println("</tr>");
      }

      // Run the query.
      MarketDataSeries series = forumItem.query(chartData.getQuery());
      ForumParamBuilder builder = new ForumParamBuilder(actionName);
        
      // Fill the form parameters.
      TableNode paramsContainer = builder.buildParams(formParams);
      // The pipeline and then a fresh SaveId join the hidden parameters. Each render of the form
      // gets a new SaveId, and the create handlers add a post only for a SaveId they can claim.
      paramsContainer.addNode(requestContext.getPipeline());

      // Generate a unique id used for identifying  and ignoring double click saves.
      paramsContainer.addRow("SaveId", ProcessedIdTracker.INSTANCE.generateId());
        
      // Render the chart
      TreeMap chartNode = new TreeMap();
      // Must match the id of the readout textarea written below, which the mouse-over script
      // fills.
      String chartDataElm = "chart-readout";
      // The chart's layout; it gives the readout's start x.
      ChartBounds bounds = new ChartBounds();
      // Rounded sum of the plot's start x and a bar's centre offset, passed to displayChartData
      // (20.0 + 2.0 gives 22).
      int startAt = (int) Math.round(bounds.getStart() + bounds.getBarCentreOffset());
        
      // Set up the mouse overs
      StringBuilder mouseOver =
	   new StringBuilder("javascript:displayChartData(event, this, '").append(chartDataElm).append("', ").append(startAt).append(")");
	   
      writer.println("<tr><td>");
      // chartNode is filled from this result, and addChmdEntries reads chartNode at the end of the
      // page.
      PostRender postRender = 
        buildRenderedPost(
           chartData,
           forumItem,
           bounds,
           series,
           "chart-img",
           mouseOver.toString(),
           "chartImg");
            
      // Extract chart data nodes from rendered chart
      postRender.getGraph().applyParameters(chartNode);
        
      // Render the charts.
      HtmlRenderer renderVisitor = new HtmlRenderer(writer);
      renderVisitor.visit(postRender.getImage());
        
      writer.println("</td>");
        
      // Render the charts note input form.
      writer.println("<td align=\"left\" valign=\"top\">");
      PostNode chartingNotes = new PostNode();
      new TableFormRenderer(writer).visit(chartingNotes);
      writer.println("</td>");
      writer.println("</tr>");
        
      writer.println("<tr align=\"center\">");
      writer.println("<td valign=\"top\">");
        
      writer.println("<textarea class=\"chartReadOutText\" id=\""+chartDataElm+"\" readonly=\"readonly\" rows=\"5\" cols=\"104\" >chart readout</textarea>");
  
      writer.println("</td>");
      writer.println("<td>&nbsp;");
      writer.println("</td>");
      writer.println("</tr>");
        
      writer.println("</table>");

      // Built from the same queried series that the chart was drawn from.
      ChartStyle chartStyle = new ChartStyle(series);
      // Added after the table is closed but before paramsContainer is rendered, so it still
      // becomes a hidden input. It must stay above that render.
      paramsContainer.addRow(ChartStyle.getStyleParam(), chartStyle.getValue());
      
      // Render the hidden form parameters.
      HtmlRenderer htmlInputVisitor = new HtmlRenderer(writer);
      // Hidden inputs are written after the table but before </form>, so they are submitted with
      // the note.
      htmlInputVisitor.visit(paramsContainer);

      // Closing form tag output.
      writer.println("</form>");

	  // Add CHM file entries.
      addChmdEntries(chartNode, this.scriptLines);

   }
}
