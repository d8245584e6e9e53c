package com.torrorix.auth;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Building one opens a session but never marks it logged in.
 */
public final class UserLogin {
	private final static Logger logger=Logger.getLogger("com.torrorix.authentication");
	
	/** Constructor. */
	public UserLogin(HttpServletRequest request)
	{
		// Passes true on every construction, and the returned session is discarded.
		request.getSession(true);
	}
	
	public final static String getDefaultUser()
	{
		return "";
	}
	
	/**
	 * Always reject login.
	 */
	public final boolean isLoggedIn()
	{
	    // The guard skips building the log record unless FINEST is enabled.
	    if(logger.isLoggable(Level.FINEST))logger.logp(Level.FINEST, "UserLogin", "isLoggedIn", "session is new, not logged in");
		return false;
	}
}
