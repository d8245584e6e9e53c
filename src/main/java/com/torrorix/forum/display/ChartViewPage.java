/*
 * Renders the chart page for one forum. It queries the forum's market data and throws
 * DataReadException before any output if the read failed. It then writes a table holding the
 * title, a link back to the charting notes, an outside quote link, and a help link picked by the
 * tools-view flag. Below that come the chart image, whose mouse-over fills a read-out textarea,
 * and either a tools form with main and sub chart series or a plain parameter container. Chart
 * data nodes gathered from the rendered graph go to addChmdEntries with the constructor's script
 * lines once the table is closed.
 */
package com.torrorix.forum.display;

import com.torrorix.forum.ForumItem;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.forum.params.ForumParamBuilder;
import com.torrorix.forum2.request.ForumRequestContext;
import com.torrorix.database.exception.DataReadException;
import com.torrorix.ui.UiLabels;
import com.torrorix.config.AppConfig;
import com.torrorix.codec.HtmlEscaper;
import com.torrorix.codec.JavaUrlCodec;
import com.torrorix.html.format.chart.ChartData;
import com.torrorix.html.node.chart.ChartPanel;
import com.torrorix.html.node.chart.GridNode;
import com.torrorix.html.node.chart.ChartContainer;
import com.torrorix.html.node.chart.TableNode;
import com.torrorix.html.chartbuilder.series.SeriesNode;
import com.torrorix.html.chartbuilder.series.SeriesMarker;
import com.torrorix.html2.HtmlRenderer;
import com.torrorix.html2.TableFormRenderer;
import com.torrorix.htmlupdate.input.HtmlInputUpdater;
import com.torrorix.chart.layout.ChartBounds;
import com.torrorix.chart.layout.ChartContext;
import com.torrorix.indicators.Indicator;
import com.torrorix.marketdata.CloseSeries;
import com.torrorix.marketdata.DefaultValueAccessor;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.ValueAccessor;

import java.io.PrintWriter;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * <p>Description: Initial view of the chart.</p>
 * <p>Helper class responsible for rendering the charts.</p>
 */        
public final class ChartViewPage extends ForumHandlerBase 
{
    /**
     * The script lines that addChmdEntries appends to after the page is written.
     */
    private final List scriptLines;
    
    /**
     * Keeps the caller's list itself, so entries that addChmdEntries adds on each render land in
     * that same list.
     */
    public ChartViewPage(List scriptLines) {
        this.scriptLines = scriptLines;        
    }
    
    @Override
    public final void render(Map formParams, PrintWriter writer, ForumDataSource dataSource)
    {
        // Every later step reads this forum, so lookup comes first.
        ForumItem forum = this.findForum(formParams, dataSource );
        String helpTitle;
        String helpAnchor;
        // The request context's formatter supplies the query, the tools-view flag and the
        // indicator used below.
        ForumRequestContext requestContext = new ForumRequestContext(formParams, new ChartPanel() );
        ChartData plotParams = requestContext.getFormatter();
        
        // The query runs before anything is written, so a failed read throws with the forum name
        // instead of leaving a half-written page.
        MarketDataSeries series = forum.query(plotParams.getQuery());
        if (series.hasFailed()){
           throw new DataReadException(forum.getName());
        }
     
        plotParams.getQuery();
        // Prepared after the data has been read and before buildRenderedPost uses these
        // parameters.
        plotParams.prepare();	
        
        // Set title
        String title = HtmlEscaper.instance.escape("("+forum.getName()+") "+forum.getTitle());
            
        // The title was escaped above because the forum name and title come from stored data, not
        // from this page.
        writer.println("<p class=\"pageName\">"+title+"</p>");
            
        writer.println("<table class=\"collapsedBorderTable\">");  
        
        // The same flag is read again below to choose between the tools form and the plain
        // parameter container, so both parts stay in step.
        if(plotParams.isToolsView())
        {
            helpTitle  = "charting tools";
            
            helpAnchor = AppConfig.instance.getHelpChartingToolsAnchor();
        }
        else
        {
            helpTitle  = "charting options";
            helpAnchor = AppConfig.instance.getHelpChartingOptionsAnchor();
        }
            
        // Provide context link to enable route back to start of session.
        writer.println("<tr>");
        writer.println("<td>");
        writer.println("<table class=\"chartWidth collapsedBorderTable\">");
        writer.println("<tr>");
        writer.println("<td align=\"left\">");
        writer.println("<span class=\"standoutLinkFont\">");
        // The label passed selects the charting-notes profile link that leads back to the start of
        // the session.
        writer.println(this.buildPostLink(dataSource, forum, UiLabels.profileOfChartingNotes));
        writer.println("</span>");
        writer.println("</td>");
        writer.println("<td align=\"right\">");
        writer.println("<span class=\"quoteDetailLinkFont\">");
        // Build link pointing to detail quote information for the symbol.
        StringBuilder quoteDetailLink = new StringBuilder();
        quoteDetailLink.append("<a href=\"http://");
        quoteDetailLink.append(AppConfig.instance.getSymbolLookup());
        quoteDetailLink.append("?s=");
        
        // The forum name is URL-encoded so it forms one query value, while the fixed link text is
        // HTML-escaped.
        quoteDetailLink.append( JavaUrlCodec.instance.encode( forum.getName() ) );
        quoteDetailLink.append("\" target=\"data_source_quote_detail\">");
        quoteDetailLink.append(HtmlEscaper.instance.escape("Latest trace of movement"));
        quoteDetailLink.append("</a>");

        writer.println(quoteDetailLink.toString());
        writer.println("</span>");
        writer.println("</td>");
        writer.println("</tr>");
        writer.println("</table>");
        writer.println("</td>");
        
            // Display link to help.
        String helpLink = JavaUrlCodec.instance.encode(AppConfig.instance.getHelpFile()+'#'+helpAnchor);    
        // The encoded help location is placed inside a JavaScript call that opens it in a window
        // named help_window.
        writer.println("<td align=\"right\"><a class=\"helpText\" href=\"javascript:openHelpWindow('"+helpLink+"', 'help_window')\" >"+
           "Get help on "+helpTitle+"</a></td>");
        writer.println("</tr>");

        // Filled by applyParameters below and read only by addChmdEntries at the end of render.
        TreeMap chartNode = new TreeMap();

        // Display title information above chart.
        writer.println("<tr align=\"left\" valign=\"top\">");
                   
        // Extract chart data nodes from rendered chart
        String chartDataElm = "chart-readout";
        // The chart's layout; it gives the readout's start x.
        ChartBounds bounds = new ChartBounds();
        // Rounded sum of the plot's start x and a bar's centre offset, passed to displayChartData
        // (20.0 + 2.0 gives 22).
        int startAt = (int) Math.round(bounds.getStart() + bounds.getBarCentreOffset());
        
        // Set up the mouse overs
        StringBuilder mouseOver = new StringBuilder("javascript:displayChartData(event, this, '").append(chartDataElm).append("', ").append(startAt).append(")");
        
        // Display the chart.
        PostRender postRender;
        writer.println("<td>");
        // The same bounds object that gave startAt is passed here, so the offset used by the
        // mouse-over and the layout handed to the renderer come from one ChartBounds.
        postRender = buildRenderedPost(
        	plotParams,
            forum,
            bounds,
            series,
            "chart-img",
            mouseOver.toString(),
            "chartImg");
        // This must run before addChmdEntries at the end, which reads what it puts into chartNode.
        postRender.getGraph().applyParameters(chartNode);
        // Render the charts.
        HtmlRenderer renderVisitor = new HtmlRenderer(writer);
        // Only the image goes into this first cell; the forms go into the second.
        renderVisitor.visit(postRender.getImage());
        writer.println("</td>");
                
        // Filled with the request's values. Both branches below render it: inside the hidden
        // parameters in the tools view, or through ChartContainer otherwise.
        ChartPanel parent = new ChartPanel(3);
        
        // Register a form validation class with the form.
        parent.visit(new HtmlInputUpdater(formParams));
        
        writer.println("<td>");
        
        // Tools view: the series and markers are drawn into a form, with the hidden parameters and
        // the filled panel rendered inside it.
        if(plotParams.isToolsView())
        {
           ForumParamBuilder plotParamsInputBuilder = new ForumParamBuilder("DisplayForumChartViewer");
           // Hidden parameters rebuilt from the request, aimed back at DisplayForumChartViewer;
           // adding the filled panel means its inputs are rendered with them.
           TableNode paramsContainerCharts = plotParamsInputBuilder.buildParams(formParams);
                  
           paramsContainerCharts.addNode(parent);

           // Taken from the rendered graph, so the series nodes below use the bounds the chart was
           // drawn with.
           ChartContext chartContext = postRender.getGraph().getContext();
         
           MarketDataSeries indicatorInput;
           ValueAccessor indicatorMapping;
         
           Indicator indicator = plotParams.getIndicator();
         
           // Without an indicator, an empty series and a default accessor are used, so the sub
           // chart still gets a series node and a marker.
           if (indicator != null) {
              indicatorInput = indicator.getComputedInput();
              indicatorMapping = indicator.getMapping();
           }
           else {
              indicatorInput = new MarketDataSeries();
              indicatorMapping = new DefaultValueAccessor();
           }
           
           // Add a form heading for the charts
           ChartPanel chartingNotesForm = new ChartPanel(4);
            
           // Add the quote and indicator series to the main and sub charts.
           SeriesNode quoteAxis = new SeriesNode(chartContext.getBounds(), series, new CloseSeries());
           // The main chart takes the quote series through CloseSeries; the sub chart below takes
           // the indicator's input through the indicator's mapping.
           chartingNotesForm.getMainChart().visit(quoteAxis);
          
           SeriesNode oscillatorAxis = new SeriesNode(chartContext.getBounds(), indicatorInput, indicatorMapping);
           chartingNotesForm.getSubChart().visit(oscillatorAxis);
       
           // Add the series markers.
           SeriesMarker quoteMarker = new SeriesMarker(series);
           chartingNotesForm.getMainChart().visit(quoteMarker);
         
           SeriesMarker oscillatorMarker = new SeriesMarker(indicatorInput);
           chartingNotesForm.getSubChart().visit(oscillatorMarker);

           // Register a form validation class with the form.
           chartingNotesForm.visit(new HtmlInputUpdater(formParams));
                 
           // Form Action starts.
           writer.println("<form action=\"controller\" method=\"get\">");
           writer.println("<table class=\"collapsedBorderTable\">");
              writer.println("<tr>");
              writer.println("<td>");
              chartingNotesForm.enter(new HtmlRenderer(writer));
              writer.println("</td>");
              writer.println("</tr>");
         
              // Add more chart parameter input controls to the HTML form
              writer.println("<tr>");
              writer.println("<td>");
              // An empty grid node is created and rendered into this row.
              GridNode chartRulesGrid = new GridNode();
         
              HtmlRenderer controlRenderVisitor = new HtmlRenderer(writer);
              controlRenderVisitor.visit(chartRulesGrid);
              writer.println("</td>");
              writer.println("</tr>");
           writer.println("</table>");
         
           // Render the hidden form parameters.
           HtmlRenderer htmlRenderVisitor = new HtmlRenderer(writer);
           // Rendered before the closing form tag so the hidden parameters are submitted with the
           // form.
           htmlRenderVisitor.visit(paramsContainerCharts);
         
           writer.println("</form>");
        }
        else
        {
            // Plain view: the request parameters and the filled panel are combined in a
            // ChartContainer and written by TableFormRenderer.
            ForumParamBuilder builder = new ForumParamBuilder("DisplayForumChartViewer");
            TableNode paramsContainer = builder.buildParams(formParams);            
            ChartContainer chartContainer = new ChartContainer(paramsContainer, parent);
            
            (new TableFormRenderer(writer)).visit(chartContainer);
        }
        
        writer.println("</td>");
        writer.println("</tr>");
        writer.println("<tr align=\"center\">");
        writer.println("<td valign=\"top\">");
        
        // The id is chartDataElm, the same name passed to displayChartData in the mouse-over, so
        // the script finds this textarea.
        writer.println("<textarea class=\"chartReadOutText\" id=\""+chartDataElm+"\" readonly=\"readonly\" rows=\"5\" cols=\"104\">chart readout</textarea>");
        
        writer.println("</td>");
        writer.println("<td>&nbsp;");
        writer.println("</td>");
        writer.println("</tr>");
        
        // The page markup ends here; only the script-line entries follow.
        writer.println("</table>");
      
	      // Add CHM file entries.
        addChmdEntries(chartNode, this.scriptLines);
    }
}
