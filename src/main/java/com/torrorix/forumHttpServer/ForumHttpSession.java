/*
 * Every HttpSession method here throws UnsupportedOperationException and none reads or stores
 * anything, so this object can be handed out only where no caller uses it; code that reaches any
 * of these methods fails at that call instead of quietly losing session data.
 */
package com.torrorix.forumHttpServer;

import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

/**
 * The session of a request, created by {@link ForumHttpServletRequest#getSession(boolean)}; it holds
 * nothing.
 */
public final class ForumHttpSession implements HttpSession {
	// The interface is not used by this server.
	public long getCreationTime() { throw new UnsupportedOperationException(); }
	public String getId() { throw new UnsupportedOperationException(); }
	public long getLastAccessedTime() { throw new UnsupportedOperationException(); }
	public ServletContext getServletContext() { throw new UnsupportedOperationException(); }
	public void setMaxInactiveInterval(final int interval) { throw new UnsupportedOperationException(); }
	public int getMaxInactiveInterval() { throw new UnsupportedOperationException(); }
	public HttpSessionContext getSessionContext() { throw new UnsupportedOperationException(); }
	/**
	 * Reads throw instead of returning null, so a caller cannot mistake this session for an empty
	 * one.
	 */
	public Object getAttribute(final String name) { throw new UnsupportedOperationException(); }
	public Object getValue(final String name) { throw new UnsupportedOperationException(); }
	public Enumeration getAttributeNames() { throw new UnsupportedOperationException(); }
	public String[] getValueNames() { throw new UnsupportedOperationException(); }
	/**
	 * Storing throws as well, so anything that must last between requests has to be kept outside
	 * the session.
	 */
	public void setAttribute(final String name, final Object value) { throw new UnsupportedOperationException(); }
	public void putValue(final String name, final Object value) { throw new UnsupportedOperationException(); }
	public void removeAttribute(final String name) { throw new UnsupportedOperationException(); }
	public void removeValue(final String name) { throw new UnsupportedOperationException(); }
	/**
	 * Invalidation throws too, so no code path can end a session through this object.
	 */
	public void invalidate() { throw new UnsupportedOperationException(); }
	public boolean isNew() { throw new UnsupportedOperationException(); }
}
