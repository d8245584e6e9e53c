/*
 * Frame for pages that list saved charting notes. render is final: it finds the forum and writes
 * the title, a get form, the heading given to the constructor and a link back to the notes
 * profile. It then leaves one table cell to the subclass's renderBody. The form holds an
 * add-more-notes submit button with hidden parameters aimed at DisplayForumChartViewer, so
 * pressing it returns to the chart view with the current request's parameters.
 */
package com.torrorix.forum.display;

import com.torrorix.d.database.ForumDataSource;
import com.torrorix.forum.ForumItem;
import com.torrorix.forum.params.ForumParamBuilder;
import com.torrorix.forum2.RedirectionException;
import com.torrorix.html.node.chart.ChartPanel;
import com.torrorix.html.node.chart.TableNode;
import com.torrorix.html2.HtmlRenderer;
import com.torrorix.ui.UiLabels;

import java.io.PrintWriter;
import java.util.Map;

/**
 * <p>Description: Parent view for subsequent child view of the chart.</p>
 * <p>Base class responsible for the display framework for displaying a list of charting notes.</p>
 */
         
public abstract class SavedRecordsPage extends ForumPostHandler
{
    /**
     * Written into the heading cell on each render.
     */
    private final String heading;
    
    public SavedRecordsPage(String heading) {
        this.heading = heading;        
    }

    @Override
    public final void render(Map formParams, PrintWriter writer, ForumDataSource forumDataSource) throws RedirectionException 
    {
        ForumItem forumItem = this.findForum(formParams, forumDataSource);
        	
        // Structure: [display plot parameters] [display table heading]
        
        ChartPanel indicatorContainer = new ChartPanel(3);
        
        // Output title.
        writer.println("<p class=\"pageName\">Saved Records</p>");
                    
        writer.println("<table class=\"collapsedBorderTable\">");
            
            // Display forums current parameter details.
            writer.println("<tr align=\"right\">");
            writer.println("<td>");
            writer.println("<form action=\"controller\" method=\"get\">");
            writer.println("<table class=\"collapsedBorderTable\">");
               writer.println("<tr>");
                  writer.println("<td>");
                     // The button is submitted as the parameter named action, alongside the hidden
                     // fields rendered below in the same form.
                     writer.println("<input class=\"inputButton\" type=\"submit\" name=\"action\" value=\""+UiLabels.addMoreNotes+"\" />");
                  writer.println("</td>");
               writer.println("</tr>");
            writer.println("</table>");
            ForumParamBuilder builder = new ForumParamBuilder("DisplayForumChartViewer");
            // Built from the incoming request so the chart view opened by the button keeps the
            // current parameters.
            TableNode paramsContainer = builder.buildParams(formParams);
            // Add any necessary hidden input fields.
            HtmlRenderer hiddenenInputRenderVisitor = new HtmlRenderer(writer);
            hiddenenInputRenderVisitor.visit(paramsContainer);
            
            writer.println("</form>");
            writer.println("</td>");
            writer.println("</tr>");
            
            // Display table heading's data.
            writer.println("<tr align=\"center\">");
               writer.println("<td class=\"journalHeadingFont\">"+heading+"</td>");
            writer.println("</tr>");
            
            writer.println("<tr align=\"left\" >");
               writer.println("<td>");
               // Display link back to Chart Selector.
               writer.println("<span class=\"standoutLinkFont\">");
                  // The label passed here selects the per-symbol profile of charting notes.
                  writer.println(this.buildPostLink(forumDataSource, forumItem, UiLabels.profileOfChartingNotesForSymbol));
               writer.println("</span>");
            writer.println("</td>");
         writer.println("</tr>");
         
         writer.println("<tr>");
         writer.println("<td>");
            // Everything above is already written when this runs, so a RedirectionException thrown
            // here leaves out the closing tags below.
            renderBody(formParams, writer, forumItem);
         writer.println("</td>");
         writer.println("</tr>");
       
      writer.println("</table>");
     
	} // Render

    /**
     * Subclasses write the note list into the cell they are given and may throw
     * RedirectionException to end the request.
     */
    protected abstract void renderBody(Map formParams, PrintWriter writer, ForumItem forumItem) throws RedirectionException;

}
