package com.torrorix.forum.display;

import com.torrorix.forum.ForumItem;
import com.torrorix.d.database.ForumDataSource;

import java.util.Map;

/** Handlers of different actions which all behave similarly enough to
 *  share common functions
 */
public abstract class ForumPageBase {

    /** Find the forum named by the ForumId request parameter.
     */
    protected static ForumItem findForum(Map requestData, ForumDataSource host) {

        // A missing ForumId raises a checked Exception. It is rethrown unchecked through
        // sneakyThrow, as are any errors from findFirst, so callers need no throws clause.
        try {
            ForumItem item;
            if (requestData.containsKey("ForumId")) {

                String forumId = (String) requestData.get("ForumId");

                item = host.findFirst(forumId);

            } else {

                throw new Exception("ForumManager, no ForumId in the html request ");
            }

            return item;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    public ForumPageBase() {
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown unchanged. The return type only
        // lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
