package com.torrorix.forum.display;

import com.torrorix.forum2.RedirectionException;
import com.torrorix.forum2.renderer.PageRenderer;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.forum.scan.model.ForumScanDataSource;

import java.io.PrintWriter;
import java.util.Map;
import java.util.logging.Logger;

public final class ScanModeHandler implements PageRenderer 
{
   static {
      Logger.getLogger("com.torrorix.forumManager.forumRequestHandler");
   }

   private String scanMode;

   public ScanModeHandler(String scanMode) {
      this.scanMode = scanMode;
   }


   @Override
   public final void render(Map formParams, PrintWriter writer, ForumDataSource forum) throws RedirectionException 
   {
      // The mode is stored under the request's ScanId before either history page renders.
      forum.setScanMode(ForumScanDataSource.getTrimmedParam(formParams, "ScanId"), this.scanMode);
      PageRenderer displayScanHistory;

      // The list the request came from is shown again: "scrap" comes from the shown runs
      // (ForumScanHiddenHistoryHandler), any other mode from the scrapped runs (ScanRunHistoryPage).
      // scanMode must not be null, since equals is called on it.
      if(scanMode.equals("scrap")){
         displayScanHistory = new ForumScanHiddenHistoryHandler();
      }else{
         displayScanHistory = new ScanRunHistoryPage();
      }
      displayScanHistory.render(formParams, writer, forum);
   }

}
