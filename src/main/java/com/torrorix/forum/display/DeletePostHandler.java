/*
 * Deletes one post, found by the thread and post ids in the request, then redirects to the forum
 * display by throwing RedirectionException. Any exception while reading the ids or removing the
 * post is logged and reported as "Delete failed.", and the redirect is thrown either way.
 */
package com.torrorix.forum.display;

import com.torrorix.forum2.RedirectionException;
import com.torrorix.forum.ForumItem;
import com.torrorix.d.database.ForumDataSource;

import java.io.PrintWriter;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class DeletePostHandler extends ForumPostHandler 
{
   /** Logger */
   private static final Logger logger = Logger.getLogger("com.torrorix.forumManager.forumRequestHandler");

   @Override
   public final void render(Map formParams, PrintWriter writer, ForumDataSource forumDataSource) throws RedirectionException 
   {
      ForumItem forum = findForum(formParams, forumDataSource);
      try{
         int threadId = getThreadId(formParams, forum);
         int postId   = getPostId(formParams);
         forum.removePost(forum.getPostAt(threadId, postId));
         // Reached only after a removal that did not throw, so ThreadId stays in the redirect
         // parameters when the delete failed.
         formParams.remove("ThreadId");
      }catch(Exception e){
         logger.logp( Level.SEVERE, "DeletePostHandler", "actionRequest", e.getMessage());
         this.addError("Delete failed.");
      }
      String redirLocationString = this.buildDisplayForumLocation(formParams, forum);
      throw new RedirectionException(redirLocationString, getErrors(), getMessages());
   }


}
