package com.torrorix.forum.display;

import com.torrorix.config.AppConfig;
import com.torrorix.datasource.marketdata.DatabaseMarketDataSource;
import com.torrorix.forum.ForumGroup;
import com.torrorix.forum.ForumItem;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.forum.model.GraphInfo;
import com.torrorix.forum2.RedirectionException;
import com.torrorix.forum2.request.ForumInfo;
import com.torrorix.html.node.group.CollectionNode;
import com.torrorix.html.node.group.ItemNode;
import com.torrorix.html2.TableFormRenderer;
import com.torrorix.marketdata.ThreadingSetting;
import com.torrorix.auth.UserLogin;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Adds different views on the forumItem to pages (preview, at a post, etc)
 */
public abstract class ForumPostHandler 
	extends ForumHandlerBase {

    /** Build a view of the graph.
     * @param threadId
     *  The thread of the post.
     * @param requestData
     *  The HTML request data.
     * @param user
     *  The session user. */
    protected static GraphInfo buildForumView(int threadId, 
    		Map requestData, ForumItem source, 
    		UserLogin user) {

        // The page number is always 0, and the author passed in is the default user name.
        final int pageNumber = 0;
    	final String author = UserLogin.getDefaultUser();
    	
        //A screen composition of the topic.
        ForumInfo editView =
            new ForumInfo(threadId, pageNumber,
            		author, requestData, source);
        GraphInfo model = new GraphInfo(editView);
        return model;
    }

    /** Return the save id; fails if the request has none.
     * @return
     *   The save id.
     */
    protected static String getSaveId(Map requestData) {

        // A missing SaveId raises a checked Exception that is thrown unchecked. A present key
        // mapped to null returns null.
        try {
            if (requestData.containsKey("SaveId")) {

                return (String) requestData.get("SaveId");

            } else {

                throw new Exception("No saveId in the request");
            }

        } catch (Exception e) {

            throw sneakyThrow(e);
        }
    }

    /** Render a post by Id.
     * @param out
     *  The response where the html is added
     * @param source
     *  The containing forum
     * @param editable 
     *  Display the post in edit mode. */
    protected final void renderPost(Map requestData,
    		PrintWriter out, ForumItem source,
    		boolean editable)
    				throws RedirectionException {

        // Missing, non-numeric or unknown ids and any lookup failure all end in a redirect to the
        // forum display. The thread id is validated; the post id is not range-checked.
        GraphInfo graph;
        try {
            //filter the post from the composite/forum
            final int threadId = getThreadId(requestData, source);
            final int postId = getPostId(requestData);

            graph = source.getPostAt(threadId, postId);
        } catch (Exception e) {
            //The thread Id or the postId is not found
            log.logp(Level.SEVERE, "ForumPostHandler",
                    "renderPost", e.getMessage());

            //Write to display
            addError("Not found.");

            //Start from scratch
            String redirectUrl = buildDisplayForumLocation(requestData, source);
            // The "Not found." error is added first, so the exception's copy of the lists carries
            // it to the next page.
            throw new RedirectionException(redirectUrl,
                    getErrors(), getMessages());
        }

        // Nothing is written to out before the lookup succeeds, so a redirect leaves this method's
        // output empty.
        ItemNode post =
            new ItemNode(graph, editable);
        //The writer writes the container as a table.
        TableFormRenderer renderer = new TableFormRenderer(out);
        renderer.visit(post);
    }

    /** Display the entire thread.
     */
    protected final void renderThread(Map requestData, 
    		PrintWriter out, ForumItem source)
    				throws RedirectionException {

        ForumGroup thread;
        try {
            //filter the thread from the composite/forum
            final int threadId = getThreadId(requestData, source);

            // Same failure handling as renderPost, with only the thread id checked.
            thread = source.getThread(threadId);
        } catch (Exception e) {
            //The thread Id is not found
            log.logp(Level.SEVERE, "ForumPostHandler",
                    "renderThread", e.getMessage());

            //Write to display
            addError("Not found.");

            //Start from scratch
            String redirectUrl = buildDisplayForumLocation(requestData, source);
            throw new RedirectionException(redirectUrl,
                    getErrors(), getMessages());
        }

        CollectionNode posts = new CollectionNode(thread);
        //The renderer writes the container as a table.
        TableFormRenderer renderer = new TableFormRenderer(out);
        renderer.visit(posts);
    }

    /** Return to the display forum screen, resetting most parameters.
     *  Use for exception conditions.
     * @param source
     *  The forum to display.
     * @return
     *  The URL of the action.
     */
    protected static String buildDisplayForumLocation(Map requestData, ForumItem source) {

        // The database name is taken from the request and appended without encoding.
        ForumDataSource host;
        try {
            host = DatabaseMarketDataSource.selectSource(requestData);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }

        //Display the requested forum
        StringBuilder redirectLocation = new StringBuilder();
        // Example:
        // "<controller>?ForumActionId=DisplayForum&ForumDatabaseId=main&ForumId=12&HomeForumGroupId=3".
        redirectLocation.append(AppConfig.getControllerName());
        redirectLocation.append('?');
        redirectLocation.append("ForumActionId=");
        redirectLocation.append("DisplayForum");
        redirectLocation.append("&");
        redirectLocation.append("ForumDatabaseId=");
        redirectLocation.append(host.getName());
        redirectLocation.append("&");
        redirectLocation.append("ForumId=");
        redirectLocation.append(source.getForumId());

        // Only the threading setting and HomeForumGroupId carry over; every other request
        // parameter is dropped. Both values are URL-encoded.
        if (requestData.containsKey(ThreadingSetting.getThreadingKey())) {

            //keep the current threading setting
            String threadingValue =
                (String) requestData.get(ThreadingSetting.getThreadingKey());
            redirectLocation.append("&");
            redirectLocation.append(ThreadingSetting.getThreadingKey() + "=");
            redirectLocation.append(encodeParam(threadingValue));
        }

        //Don't lose track of the home screen
        String homeForumGroupId =
            (String) requestData.get("HomeForumGroupId");
        // An absent key and a null value both leave the parameter out.
        if (homeForumGroupId != null) {
            redirectLocation.append("&");
            redirectLocation.append("HomeForumGroupId=");
            redirectLocation.append(encodeParam(homeForumGroupId));
        }

        String returnValue = redirectLocation.toString();

        if (log.isLoggable(Level.FINEST)) 
            log.logp(Level.FINEST, "ForumPostHandler",
                    "buildRedirectDisplayForumLocation",
                    "Redirect location=" + returnValue);

        return returnValue;
    }

    public ForumPostHandler() {
    }

    /** URL-encode a query string value. */
    private static String encodeParam(String value) {
        try {
            // Every Java platform supports UTF-8, so the catch is not reached in practice.
            // Example: "a b&c" encodes as "a+b%26c".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    private static final Logger log = 
        Logger.getLogger("com.torrorix.forumManager.forumRequestHandler");
}
