/*
 * Carries the errors and messages for a redirect. The no-argument form starts with two empty
 * lists. The other form keeps the very lists held by the RedirectionException, so the two objects
 * share them.
 */
package com.torrorix.forum2;

import java.util.ArrayList;
import java.util.List;

/** The optional data that can be supplied in a redirect
 */
public final class RedirectionData  {

    public RedirectionData() {

    	this(new ArrayList(), new ArrayList());
    }
    
    public RedirectionData(RedirectionException redirection) {

    	this(redirection.getErrors(), redirection.getMessages());
    }
    
    private RedirectionData(List errors, List messages) {
    	
    	this.errors = errors;
    	this.messages = messages;
    }

    public final List getErrors() {

    	return errors;
    }

    public final List getMessages() {

    	return messages;
    }

    private final List errors;
    private final List messages;
}
