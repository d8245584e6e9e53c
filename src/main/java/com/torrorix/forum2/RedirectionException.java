package com.torrorix.forum2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/** Redirection to a new URL, instead of returning a response.
 */
public final class RedirectionException 
		extends Exception {
	
    /**
     * Appends RedirectionId so every redirect URL differs, e.g. "page" becomes
     * "page?&RedirectionId=N" and "page?a=1" becomes "page?a=1&RedirectionId=N".
     */
    public RedirectionException(String redirectUrl) {

        //Build redirect url with a fresh redirecion ID
        StringBuilder redirect = new StringBuilder(redirectUrl);

        // '?' is added only when absent, and '&' always follows it, so a URL without a query gives
        // "?&".
        if (redirectUrl.indexOf('?') == -1) {
            //query string marker
            redirect.append('?');
        }

        //And use a unique redirectionId
        redirect.append("&");
        redirect.append("RedirectionId=");
        // One counter for all instances, started at the time the class was loaded in milliseconds.
        redirectionId = idCounter.getAndIncrement();
        redirect.append(redirectionId);
        redirectUrl = redirect.toString();
    	
    	this.redirectUrl = redirectUrl;
    }

    public RedirectionException(String redirectUrl, List errors, List messages) {
    	
    	this(redirectUrl);
    	
    	// Copies the given lists into this exception's own lists. Null lists throw
    	// NullPointerException.
    	this.errors.addAll(errors);
        this.messages.addAll(messages);
    }

    final String getRedirectUrl() {
        return redirectUrl;
    }

    public final long getRedirectionId() {
        return redirectionId;
    }
    
    /**
     * Returns the live list, not a copy.
     */
    public final List getErrors() {
    	
    	return errors;
    }
    
    public final List getMessages() {
    	
    	return messages;
    }

    private final List errors = new ArrayList();
    private final List messages = new ArrayList();

    private static final AtomicLong idCounter 
    	= new AtomicLong(new Date().getTime());

    private final String redirectUrl;
    private final long redirectionId;
}
