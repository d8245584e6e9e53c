package com.torrorix.forum2.renderer;

import com.torrorix.d.database.ForumDataSource;
import com.torrorix.forum2.RedirectionException;

import java.io.PrintWriter;
import java.util.Map;

/** Service provider interface for rendering the web page.
 */
public interface PageRenderer {

    /** Render the page for the request data.
     */
    void render(Map requestData, PrintWriter htm, ForumDataSource dataSource)
    		throws RedirectionException;
}
