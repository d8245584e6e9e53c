package com.torrorix.forum.display;

import com.torrorix.forum.query.MetaRelationalForumDatabase;
import com.torrorix.datasource.listedsecurity.FileInstrumentDetailsSource;
import com.torrorix.status.SecondaryForumStatus;
import com.torrorix.ui.UiLabels;

import java.io.PrintWriter;
import java.util.Map;

/**
 * Starts a background search for forum group ids and renders a page to monitor it.
 */
public final class ForumGroupLocator 
{
   private static String threadName = "LocateForumGroupIds";
   
   /**
    * Controller action used to search forums to find their forum group ids.
    * @param database MetaRelationalForumDatabase
    * @param infoSource FileInstrumentDetailsSource
    */
   public static void locateForumGroups(Map formParams, PrintWriter writer, MetaRelationalForumDatabase database, FileInstrumentDetailsSource infoSource)
   {
      // A search thread starts only if tryStart succeeds for this database name. The progress page
      // is rendered either way, so a repeat request just shows the running search.
      if (SecondaryForumStatus.instance.tryStart(database.getName())) 
      {
         // Set before the thread starts, so the first progress page already has a message.
         SecondaryForumStatus.instance.setStatusMessage("Search starting.");
         
         // Start the forum search in a background thread. Refresh Folders re-reads the symbol lists
         // of the folders already found, without searching for folders.
         boolean refresh = UiLabels.refreshFolders.equals(formParams.get("action"));
         ForumSearchTask task = new ForumSearchTask(database, refresh ? null : infoSource);
         Thread refreshThread = new Thread(task, threadName);
         refreshThread.start();
      }

      // Render a page to monitor progress.
      ForumGroupIdSearchHandler displayGroupId = new ForumGroupIdSearchHandler();
      displayGroupId.render(formParams, writer, database);
   }
}
