/*
 * Starts a new thread in a forum and then redirects. The request's save id is claimed through
 * ProcessedIdTracker, and a post built with thread id 0 is added only when the claim succeeds, so
 * a second submission with the same save id adds nothing. Any exception in that step is logged and
 * turned into "Add failed.". render always ends by throwing RedirectionException to the forum
 * display, carrying the errors and messages.
 */
package com.torrorix.forum.display;

import com.torrorix.forum2.RedirectionException;
import com.torrorix.forum.ForumItem;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.d.database.ProcessedIdTracker;
import com.torrorix.auth.UserLogin;

import java.io.PrintWriter;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class CreateNewThreadHandler extends ForumPostHandler 
{
   private static final Logger logger = Logger.getLogger("com.torrorix.forumManager.forumRequestHandler");
   private final UserLogin userLogin;


   public CreateNewThreadHandler(UserLogin userLogin) {
      this.userLogin = userLogin;
   }

        

   @Override
   public final void render(Map formParams, PrintWriter writer, ForumDataSource forumDataSource) throws RedirectionException 
   {
      // Outside the try, so a failure to find the forum propagates instead of becoming "Add
      // failed.".
      ForumItem forum = findForum(formParams, forumDataSource);
      try{
         String saveId = getSaveId(formParams);
         if(ProcessedIdTracker.INSTANCE.claim(saveId)){
           forum.addPost(this.buildForumView(0, formParams, forum, userLogin));
         }
      }catch(Exception e){
         logger.logp( Level.SEVERE, "CreateNewThreadHandler", "actionRequest", e.getMessage());
         this.addError("Add failed.");
      }
      String redirLocationString = this.buildDisplayForumLocation(formParams, forum);
      throw new RedirectionException(redirLocationString, getErrors(), getMessages());
   }

}
