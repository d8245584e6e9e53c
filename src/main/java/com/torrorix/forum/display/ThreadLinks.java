package com.torrorix.forum.display;

import com.torrorix.marketdata.ThreadingSetting;
import com.torrorix.codec.HtmlEscaper;

/**
 * Builds anchors whose href calls client script functions. Ids and the operation go unescaped
 * inside single-quoted script strings, so they must not contain quotes or backslashes.
 */
public final class ThreadLinks {

    public final static ThreadLinks INSTANCE = new ThreadLinks();

    /** Singleton */
    private ThreadLinks() {}
    
    /** Link calling the chngThreading script function */
    public static String chngThreadingLink(String forumDatabaseId,
    		String forumId,
            String threadingValue, String label) {

        StringBuilder html = new StringBuilder();

        // Example: ("db","7","threaded","Next") gives <a
        // href="javascript:chngThreading('db','7','threaded')">Next</a>.
        html.append("<a href=\"javascript:chngThreading('");
        html.append(forumDatabaseId);
        html.append("','");
        html.append(forumId);
        html.append("','");
        html.append(threadingValue);
        html.append("')\">");
        html.append(HtmlEscaper.instance.escape(label));
        html.append("</a>");

        return html.toString();
    }

    /** Link calling the dfthr script function 
     */
    public static String dfthrLink(String forumDatabaseId,
    		String forumId, String threadId,
            String postId, String label) {

        StringBuilder html = new StringBuilder();

        html.append("<a href=\"javascript:dfthr('");
        html.append(forumDatabaseId);
        html.append("','");
        html.append(forumId);
        html.append("','");
        html.append(threadId);
        html.append("','");
        html.append(postId);
        html.append("','");
        // The fifth script argument comes from ThreadingSetting, not from a parameter.
        html.append(ThreadingSetting.getThreadedValue());
        html.append("')\">");
        html.append(HtmlEscaper.instance.escape(label));
        html.append("</a>");

        return html.toString();
    }

    /** Link calling the fpstmnt script function; the label is not escaped.
     */
    public static String fpstmntLink(String forumDatabaseId,
    		String forumId,
            String threadId, String postId,
            String threadingMode, String action,
            String label, String title) {

        StringBuilder html = new StringBuilder();

        html.append("<a href=\"javascript:fpstmnt('");
        html.append(forumDatabaseId);
        html.append("','");
        html.append(forumId);
        html.append("','");
        html.append(threadId);
        html.append("','");
        html.append(postId);
        html.append("','");
        html.append(threadingMode);
        html.append("','");
        html.append(action);
        html.append("','");
        // The script call ends with title. The label is not passed to the script, so the
        // call order differs from the parameter order.
        html.append(title);
        html.append("')\">");
        html.append(label);
        html.append("</a>");

        return html.toString();
    }

}
