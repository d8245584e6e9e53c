package com.torrorix.forum.display;

import com.torrorix.forum.scan.model.ForumScanner;
import com.torrorix.forum2.RedirectionException;
import com.torrorix.forum2.renderer.PageRenderer;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.forum.scan.model.ForumScanConstants;
import com.torrorix.config.AppConfig;
import com.torrorix.breadcrumb.BreadcrumbBase;
import com.torrorix.ui.UiLabels;

import java.io.PrintWriter;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>Description: Controller action for running the forum scan.</p>
 * <p>The job of the controller action is to try to start the forum scan using ForumScanConstants.
 * If it can be started, create and start the forum scan thread and redirect to the progress display.
 * Otherwise, render the progress page of the scan that is already running.<p>
 */
public final class RunForumScanHandler implements PageRenderer 
{
   private static final Logger logger = Logger.getLogger("com.torrorix.forumManager.forumRequestHandler");
   private static String appName = UiLabels.findingFavourites;
   
   public RunForumScanHandler() {}
   
   @Override
   public final void render(Map formParams, PrintWriter writer, ForumDataSource forum) throws RedirectionException 
   {
      ForumScanConstants forumScanConstants = ForumScanConstants.INSTANCE;

      // Only a request whose tryStart call succeeds for this forum's description starts a scan
      // thread. Every other request gets the progress page of the scan that is already running.
      if(forumScanConstants.tryStart(forum.getDescription()))
      {
          // Start the scan in a separate thread.
          ForumScanner forumScan = new ForumScanner(formParams, forum);         
          // The thread is named with the UI label held in appName.
          Thread thread = new Thread(forumScan, appName);
          thread.start();
      
          // Redirect to controller action DisplayForumScanHandler.
          // Pass the forum database id to the DisplayForumScanHandler controller action and add on the group id.
          StringBuilder redirLocation = new StringBuilder();   
          // Builds a location such as
          // controller?ForumActionId=DisplayForumScanHandler&ForumDatabaseId=<forum name>.
          // &ForumGroupId=<id> is appended only when the request carried one, so the group context
          // survives the redirect.
          redirLocation.append(AppConfig.instance.getControllerName());
          redirLocation.append('?');
          redirLocation.append("ForumActionId=");
          redirLocation.append("DisplayForumScanHandler");
          redirLocation.append("&");
          redirLocation.append("ForumDatabaseId=");
          redirLocation.append(forum.getName());
      
          String forumGroupId;
          if( (forumGroupId = BreadcrumbBase.getTrimmedParam(formParams, "ForumGroupId")) != null)
          {
              redirLocation.append("&");
              redirLocation.append("ForumGroupId=");
              redirLocation.append(forumGroupId);
          }

          String redirLocationString = redirLocation.toString();
          if(logger.isLoggable(Level.FINEST)){
             logger.logp( Level.FINEST, "RunForumScanHandler", "actionRequest", "Redirect location="+redirLocationString);
          }
          // The redirect is signalled by throwing, so this branch never returns normally. The scan
          // thread started above keeps running after the throw.
          throw new RedirectionException(redirLocationString);
      }
      else 
      {
         // The notice is written first so it appears above the progress page.
         writer.println(UiLabels.findingFavourites+" is running.<br /><br />");
         new ProgressPage().render(formParams, writer, forum);
      }
   }
   

}
