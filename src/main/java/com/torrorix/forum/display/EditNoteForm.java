package com.torrorix.forum.display;

import com.torrorix.forum2.RedirectionException;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.forum.ForumItem;
import com.torrorix.d.database.ProcessedIdTracker;
import com.torrorix.forum.params.ForumParamBuilder;
import com.torrorix.html.node.chart.TableNode;
import com.torrorix.html2.HtmlRenderer;

import java.io.PrintWriter;
import java.util.Map;

/**
 * <p>Description: Renders a web page for editing the text of an existing forum post.<p>
 */
public final class EditNoteForm extends ForumPostHandler 
{

   /**
    * Writes an edit form for the post named by the request. Its PostId goes back out as a hidden
    * input.
    */
   @Override
   public final void render(Map formParams, PrintWriter writer, ForumDataSource forumDataSource) throws RedirectionException 
   {
      ForumItem forumItem = findForum(formParams, forumDataSource);

      // Set title
      writer.println("<p class=\"pageName\">Edit Note</p>");

      // Set form start tag
      writer.println("<form action=\"controller\" method=\"post\">");
      
         writer.println("<table class=\"collapsedBorderTable\">");
            writer.println("<tr>");
               writer.println("<th class=\"journalHeadingFont\">Edit Text of an Existing Charting Note</th>");
            writer.println("</tr>");
            writer.println("<tr valign=\"top\">");
               writer.println("<td>");
                  // Extract charting note post data either from the request parameters or the database.
                  renderPost(formParams, writer, forumItem, true);
               writer.println("</td>");
            writer.println("</tr>");
         
            // Render the form parameters.
            ForumParamBuilder builder = new ForumParamBuilder("UpdatePostText");
            // Built inside the table markup but rendered only after </table>, still within the
            // form.
            TableNode paramsContainer = builder.buildParams(formParams);
         
            // Set the parameters.
            paramsContainer.addRow("SaveId", ProcessedIdTracker.INSTANCE.generateId() );
            // PostId is passed through from the request as a String. A non-String value throws
            // ClassCastException here, and a missing value gives null.
            paramsContainer.addRow("PostId" , (String)formParams.get("PostId"));
         writer.println("</table>");

      // Render the hidden form parameters.
      HtmlRenderer htmlInputVisitor = new HtmlRenderer(writer);
      htmlInputVisitor.visit(paramsContainer);

      // Closing form tag output.
      writer.println("</form>");
   }

}
