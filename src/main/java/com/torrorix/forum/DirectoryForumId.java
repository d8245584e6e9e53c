/*
 * Splits a forum id of the form group, separator, name at its last platform file separator. The
 * group and name are parsed lazily on first request. For example, with '/' as separator, "ab/cd/x"
 * gives group "ab/cd" and name "x". A malformed id is logged, and the requested part falls back to
 * an empty string.
 */
package com.torrorix.forum;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class DirectoryForumId implements ForumId 
{
	private static final Logger logger = Logger.getLogger("com.torrorix.forum");	
	private static char FORUM_SEPARATOR = File.separatorChar;
	
	private String forumId;
	private String directory;
	private String name;
	
	public DirectoryForumId(String forumId) 
	{
		this.forumId = forumId;
	}

	@Override
	public final String getId() 
	{
		if (forumId == null)
		{
			// Only reached when the constructor was given null. Parsing then fails, both parts
			// become "", and the id becomes the lone separator.
			forumId = getGroup() + FORUM_SEPARATOR+ getName();
		}
		return forumId;
	}
	
	@Override
	public final String getGroup() 
	{
		if (directory == null)
		{
			try
			{
				parseIds();
			}
			catch(Exception ex)
			{
				// The failure fills only this field; getName parses again on its own and logs a
				// second error.
				directory = "";
			}
		}
		return directory;
	}
	
	@Override
	public final String getName() 
	{
		if (name == null)
		{
			try
			{
				parseIds();
			}
			catch(Exception ex)
			{
				name = "";
			}
		}
		return name;
	}
		
	/** Returns the id unchanged.
	 */
	public final static String normalize(String id)
	{
		return id;
	}
	
	@Override
	public final String toString()
	{
		return getId();
	}
	
	private void parseIds()
	{
		int sepIndex = forumId.lastIndexOf(FORUM_SEPARATOR);
		// Rejects a separator at index 0 or 1 and a trailing separator. For example, "a/x" (index
		// 1) and "abc/" both fail.
		if (sepIndex <= 1 || (sepIndex + 1 >= forumId.length()))
		{
			String errorMessage = "Invalid forumId format: " + getId();
			logger.logp(Level.SEVERE, "DirectoryForumId", "parseIds", errorMessage);
			throw sneakyThrow(new Exception(errorMessage));
		}
		// getId returns the same string here because forumId is already non-null.
		directory = getId().substring(0, sepIndex);
		name = getId().substring(sepIndex + 1, forumId.length());
	}

	/** Rethrows a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
