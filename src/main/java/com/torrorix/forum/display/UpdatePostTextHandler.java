package com.torrorix.forum.display;

import com.torrorix.forum2.RedirectionException;
import com.torrorix.forum.ForumItem;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.forum.model.GraphInfo;
import com.torrorix.auth.UserLogin;

import java.io.PrintWriter;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>Description: Action Handler to update a ForumItem.<p>
 */
public final class UpdatePostTextHandler extends ForumPostHandler 
{
   /** Logger */
   private static final Logger logger = Logger.getLogger("com.torrorix.forumManager.forumRequestHandler");
   private final UserLogin userLogin;

   public UpdatePostTextHandler (UserLogin userLogin) {
	  this.userLogin = userLogin;  
   }

   @Override
   public final void render(Map formParams, PrintWriter writer, ForumDataSource forumDataSource) throws RedirectionException 
   {
      ForumItem forum = findForum(formParams, forumDataSource);
      try{
         int threadId = getThreadId(formParams, forum);
         int postId   = getPostId(formParams);
		 // The rebuilt post replaces the stored post found at the same thread and post ids. Those
		 // ids are carried on the rebuilt post through setThreadId and setPostId.
		 GraphInfo post = this.buildForumView(0, formParams, forum, this.userLogin);

		 post.setThreadId(threadId);
		 post.setPostId(postId);	  		  
		 GraphInfo postToUpdateThis = forum.getPostAt(threadId, postId);
         forum.replacePost(post, postToUpdateThis);
         // Reached only on success, so ThreadId is removed from formParams before the redirect
         // location is built only when the update worked.
         formParams.remove("ThreadId");
      }catch(Exception e){
         // Any exception is logged and reported as "Edit failed.". The redirect below happens
         // either way and carries the errors and messages.
         logger.logp( Level.SEVERE, "UpdatePostTextHandler", "actionRequest", e.getMessage());
         this.addError("Edit failed.");
      }

      String redirLocationString = this.buildDisplayForumLocation(formParams, forum);
      throw new RedirectionException(redirLocationString, getErrors(), getMessages());
   }

}
