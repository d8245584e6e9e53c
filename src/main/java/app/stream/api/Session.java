package app.stream.api;

import java.util.Enumeration;

public interface Session
{
	/**
	 * Raw Enumeration, so callers must cast each element to its real type.
	 */
	Enumeration getNames();

	String[] lookup(String name);

	SessionToken open(boolean createNewSession);
}
