/*
 * Maps a forum to a path: the configured symbols path, a separator, the group, a separator and the
 * name. Built from a full id, the group and name are cut out lazily. Built from a group and a
 * name, the full id is assembled lazily. Each part falls back to "" when parsing fails.
 */
package com.torrorix.forum;

import com.torrorix.config.AppConfig;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class YahooForumId implements ForumId {
	private static final Logger logger = Logger.getLogger("com.torrorix.forum");
	private static char FORUM_SEPARATOR = File.separatorChar;
	private String forumId;
	private String directory;
	private String name;
	
	public YahooForumId(String forumId) {
		this.forumId = forumId;
	}
	
	/**
	 * Leaves forumId null so that getId builds it from the given parts.
	 */
	public YahooForumId(String group, String name) {
		this.directory = group;
		this.name = name;
	}

	@Override
	public final String getId() {
		if(this.forumId == null) {
			this.forumId = AppConfig.instance.getSymbolsPath() + FORUM_SEPARATOR + getGroup() + FORUM_SEPARATOR + getName();
		}
		
		return this.forumId;
	}
	
	@Override
	public final String getGroup() {
		if (directory == null) {
			try {
				parseIds();
			}
			catch(Exception ex){
				directory = "";
			}
		}
		
		return directory;
	}
	
	@Override
	public final String getName() {
		if (name == null) {
			try	{
					parseIds();
				}
			catch(Exception ex) {
				name = "";
			}
		}
		
		return name;
	}

	@Override
	public final String toString() {
		return getId();
	}
	
	private void parseIds() {
		int sepIndex = forumId.lastIndexOf(FORUM_SEPARATOR);
		// Same checks as in DirectoryForumId: no separator at index 0 or 1 and none at the end.
		if (sepIndex <= 1 || (sepIndex + 1 >= forumId.length())) {
			String errorMessage = "Invalid forumId format: " + getId();
			logger.logp(Level.SEVERE, "YahooForumId", "parseIds", errorMessage);
			throw sneakyThrow(new Exception(errorMessage));
		}
		// The group starts just after the symbols path and its separator. For example, with
		// symbols path "/s" and id "/s/grp/N", the prefix length is 2, the group is substring(3,
		// 6) "grp", and the name is "N".
		int prefixLength = AppConfig.instance.getSymbolsPath().length();
		// If the id does not begin with that path, the slice lands at the wrong offset. If it
		// would start past sepIndex, substring throws, and the calling getter falls back to "".
		this.directory = getId().substring(prefixLength + 1, sepIndex);
		this.name = getId().substring(sepIndex + 1, forumId.length());
	}
	
	public final static String pathOf(String symbolId) {
		// For example, symbols path "/s" and symbolId "ABC" give "/s" + separator + "ABC".
		return AppConfig.instance.getSymbolsPath() +FORUM_SEPARATOR + symbolId;
	}

	/** Rethrows a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
