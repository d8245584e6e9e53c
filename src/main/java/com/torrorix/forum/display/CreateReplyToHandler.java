/*
 * Adds a reply to an existing thread and then redirects. The thread id and save id come from the
 * request, and the post is added only when ProcessedIdTracker grants the save id, so repeated
 * submissions add at most one post. Errors are logged and reported as "Add failed.", and render
 * always exits by throwing RedirectionException to the forum display.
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

public final class CreateReplyToHandler extends ForumPostHandler 
{
   private static final Logger logger = Logger.getLogger("com.torrorix.forumManager.forumRequestHandler");
   private final UserLogin userLogin;

   public CreateReplyToHandler(UserLogin userLogin) {
      this.userLogin = userLogin;
   }

   @Override
   public final void render(Map formParams, PrintWriter writer, ForumDataSource forumDataSource) throws RedirectionException 
   {
      ForumItem forum = findForum(formParams, forumDataSource);
      try{
         String saveId = getSaveId(formParams);
         // Read before the save id is claimed, so a bad thread id fails without using up the save
         // id.
         int threadId = getThreadId(formParams, forum);
         if(ProcessedIdTracker.INSTANCE.claim(saveId)){
            forum.addPost(this.buildForumView(threadId, formParams, forum, userLogin));
         }
         // Removed so buildDisplayForumLocation does not see ThreadId; when an exception comes
         // earlier, the parameter is left in place.
         formParams.remove("ThreadId");
      }catch(Exception e){
         logger.logp(Level.SEVERE, "CreateReplyToHandler", "actionRequest", e.getMessage());
         this.addError("Add failed.");
      }
      String redirLocationString = this.buildDisplayForumLocation(formParams, forum);
      throw new RedirectionException(redirLocationString, getErrors(), getMessages());
   }

}
