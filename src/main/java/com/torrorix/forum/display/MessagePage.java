package com.torrorix.forum.display;

import com.torrorix.codec.HtmlEscaper;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Any page to display Errors and Messages
 */
public abstract class MessagePage 
    extends ForumPageBase {

    /** Add an error to the List */
    public final void addError(String error) {

        // Duplicates are kept, and each is shown again.
        errors.add(error);
    }

    /** Add a message to the List */
    public final void addMessage(String message) {

        messages.add(message);
    }

    /** Display all messages for the user.
     */
    public final void writeMessages(PrintWriter writer) {
    	
		// Errors are always written before messages. Each entry is escaped and printed on its own
		// line with its own CSS class.
    	//Errors before messages
        for (Iterator loop = errors.iterator(); loop.hasNext();) {

            String error = (String) loop.next();

            StringBuilder errorHtml =
                new StringBuilder("<br /><span class=\"actionErrorFont\">***  ");
            // Only the user text is escaped; the surrounding markup is fixed.
            errorHtml.append(HtmlEscaper.instance.escape(error));
            errorHtml.append("</span>");

            writer.println(errorHtml.toString());
        }

        for (Iterator loop = messages.iterator(); loop.hasNext();) {

            String message = (String) loop.next();

            StringBuilder messageHtml =
                new StringBuilder("<br /><span class=\"actionMessageFont\">***  ");
            messageHtml.append(HtmlEscaper.instance.escape(message));
            messageHtml.append("</span>");

            writer.println(messageHtml.toString());
        }

    }

    /** Create an empty object 
     */
    public MessagePage() {
    }

    /** The errors */
    protected final List getErrors() {
    	
    	// Returns the live list. RedirectionException copies it when a handler redirects.
    	return errors;
    }
    
    /** The messages */
    protected final List getMessages() {
    	
    	return messages;
    }
    
    /** Pass in current status */
    public MessagePage(List errors,
    		List messages) {
    	
        // Field initializers run first, so the lists exist here. The given lists are copied, and
        // null lists throw NullPointerException.
        this.errors.addAll(errors);
        this.messages.addAll(messages);
    }
    
    /** Errors from all sources */
    private final List errors = new ArrayList(); 
    /** Messages from all sources */
    private final List messages = new ArrayList(); 
}
