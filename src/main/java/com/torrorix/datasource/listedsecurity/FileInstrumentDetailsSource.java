package com.torrorix.datasource.listedsecurity;

import com.torrorix.forum.ForumId;
import com.torrorix.status.SecondaryForumStatus;

import java.io.File;
import java.io.FileFilter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
An abstract class to load instrument details from a series of
master files.

A subclass supplies the readers for each master file directory.
There can be more than one reader per directory.

This class can scan the master file directories beneath the
file system roots and collect the readers found there.
*/
public abstract class FileInstrumentDetailsSource implements InstrumentDetailsSource {
	static final Logger logger = Logger.getLogger("com.torrorix.datasource.listedSecuritySource");
			
	/**
	 * Values are Lists of DetailsReader keyed by forum group, filled lazily by getDetailsList;
	 * clearCache empties this map.
	 */
	private HashMap fileReaders = null; // detail readers indexed by forum group
	private HashMap listCache = null; // instrument details lists indexed by forum group
	/**
	 * Holds copies keyed by forum id, so getDetails never hands out the objects held in listCache.
	 */
	private HashMap detailsById = null; // instrument details indexed by forum id
	private FileFilter directoryFilter; // accept a directory

	public FileInstrumentDetailsSource() {
		fileReaders = new HashMap();
		listCache = new HashMap();
		detailsById = new HashMap();
		// Recursion enters only directories whose absolute path contains none of the excluded name
		// fragments.
		directoryFilter = new DirectoryOnlyFilter(this, new ExcludeDirectoryNamesFilter(this));
	}
	
	protected abstract ForumId toForumId(String forumId);
	
	/**
	@param forumGroup - the forum group.
	@return - the directory that holds the readers for the forum group.
	*/
	protected abstract String getDirectory(String forumGroup);
	
	/**
	Load the instruments details readers from the directory.  The directory
	may or may not contain readers.
	@param directory - the directory to load the readers from
	@param readers - a map of instrument details readers
	*/
	protected abstract void loadReaders(String directory, Map readers);
	
	/*
	Map of instrument details readers found beneath the search roots
	*/
	private HashMap scanMasterFiles() {
		List roots = getSearchRoots();
		HashMap readers = new HashMap();
		// All roots share one map, so readers from every root end up in the same result.
		for (Iterator i = roots.iterator(); i.hasNext();) {
			File root = (File)i.next();
			scanDirectory(root.getAbsolutePath(), readers);
		}
		return readers;
	}
	
	/*
	Scan root directory and all subdirectories for instrument details
	*/
	private void scanDirectory(String directory, Map masterFiles) {
		File dir = null;
		try {
			dir = new File(directory);
			if (!dir.exists()) {
				logger.logp(Level.SEVERE, "FileInstrumentDetailsSource", "getMasterFileReaders", "directory does not exist: \"" + directory + "\"");
				return;
			}
			if (!dir.isDirectory()) {
				logger.logp(Level.SEVERE, "FileInstrumentDetailsSource", "getMasterFileReaders", "directory is not a directory: \"" + directory + "\"");
				return;
			}
			
			// The status line is updated before the readers load, so it shows the folder being
			// read.
			logFolderCheck(dir.getPath());
			addMasterFileReaders(dir.getPath(), masterFiles);

			// listFiles returns null if the directory cannot be listed; this ends the branch
			// without an error.
			File[] directories = dir.listFiles(directoryFilter);
			if (directories == null || directories.length == 0) {
				return;
			}

			for (int i = 0, n = directories.length; i < n; i++) {
				File subdirectory = directories[i];
				// A link is not followed: one back to a parent folder (as /usr/bin/X11 is) would make
				// the search endless.
				if (subdirectory.isDirectory() && !Files.isSymbolicLink(subdirectory.toPath())) {
					scanDirectory(subdirectory.getAbsolutePath(), masterFiles);
				}
			}
		} catch (Exception pme) {
			logger.logp(Level.SEVERE, "FileInstrumentDetailsSource", "getMasterFileReaders", pme.getMessage());
		}
	}
	
	/**
	Get the roots of the directories to scan for masterfiles.

	The default ignores the roots listed in the ExcludeRoots property.
	*/
	protected List getSearchRoots() {
		List searchRoots = new ArrayList();
		FileFilter excludeRoots = new ExcludeRootsFilter(this);
		File[] dirs = File.listRoots();
		for (int i = 0, n = dirs.length; i < n; i++) {
			File dir = dirs[i];
			// This filter returns true for an excluded root, hence the negation.
			if (dir.exists() && !excludeRoots.accept(dir)) {
				searchRoots.add(dir);
			}
		}
		return searchRoots;
	}
	
	/*
	Update the status line with the directory currently
	being scanned for masterfiles
	*/
	private static void logFolderCheck(String path) {
		String p = path;
		// Example: a 40-character path becomes its first 14 characters, "..." and its last 15,
		// which is 32 characters.
		if (path.length() > 30) {
			// keep the start and the end of a long path
			p = path.substring(0, 14) + "..." + path.substring(path.length() - 15);
		}
		final int maxLength = 30 + 3; // 3 for the ...
		// The loop pads through index 33, so every path part ends up 34 characters long, whether
		// it was shortened (32 plus 2) or short (10 plus 24). A shorter message then fully
		// overwrites a longer one.
		if (p.length() < maxLength) { // append blanks to clear previous text
			StringBuilder sb = new StringBuilder(p);
			for (int i = p.length(), n = p.length(); i <= maxLength; i++) {
				sb.append(' ');
			}
			p = sb.toString();
		}
		SecondaryForumStatus.instance.setStatusMessage("Checking folder - " + p);
	}
	
	/*
	Add an instrument details file reader for the directory.
	*/
	private void addMasterFileReaders(String directory, Map masterFiles) {
		// Any exception from a subclass reader is logged and dropped, so one bad directory does
		// not abort a scan or a lookup.
		try {
			File dir = new File(directory);
			loadReaders(directory, masterFiles);
		} catch (Exception pme) {
			logger.logp(Level.SEVERE, "FileInstrumentDetailsSource", "addMasterFileReaders", pme.getMessage());
		}
	}
	
	/**
	@return - the sorted, unique keys of the readers found by scanning the master file directories.
	*/
	public final List getForumGroupIds() {
		List forumGroupIds = new ArrayList();
		String previous = "";
		
		// The directories are scanned again on every call; nothing is taken from or stored in
		// fileReaders.
		HashMap readers = scanMasterFiles();
		for (Iterator i = readers.keySet().iterator(); i.hasNext();) {
			String id = (String)i.next();
			if (! id.equals(previous)) {
				forumGroupIds.add(id);
			}
			previous = id;
		}
		
		// Ids that differ only in case sort next to each other.
		Collections.sort(forumGroupIds, NameComparator.INSTANCE);

		return forumGroupIds;
	}
	
	/**
	Clear all cached readers and instrument data.
	*/
	@Override
	public final synchronized void clearCache() {
		fileReaders.clear();
		listCache.clear();
		detailsById.clear();
	}
	
	/**
	@return the file name of the underlying data for the instrument.
	*/
	public final synchronized String getForumFileName(String forumId) {
		// Any failure, including an unknown forum id, is logged and gives "" rather than an
		// exception.
		String fileName = "";
		try {
			ForumInstrumentDetails details = getDetails(forumId);
			fileName = details.getForumFileName();
		} catch (Exception e) {
			logger.logp(Level.SEVERE, "FileInstrumentDetailsSource", "forumDataFileName", e.getMessage());
		}
		return fileName;
	}
	
	/**
	@see InstrumentDetailsSource
	*/
	@Override
	public final synchronized ForumInstrumentDetails getDetails(String forumId) {
		ForumInstrumentDetails details = null;
		details = (ForumInstrumentDetails)detailsById.get(forumId);
		if (details == null) {
			// An empty group skips loading and falls through to the not-found exception below.
			String group = this.toForumId(forumId).getGroup();
			if (group.length() > 0) {
				getDetailsList(group); // adds instrument details to detailsById
				details = (ForumInstrumentDetails)detailsById.get(forumId);
			}
		}
		if (details == null) { // catch all for group not exists
			// This throws java.lang.Exception without declaring it, so callers cannot catch it by
			// a RuntimeException type.
			throw sneakyThrow(new Exception("Company details not found for forumId: " + forumId));
		}
		return new ForumInstrumentDetails(details); // return a copy
	}
	
	/**
	@see InstrumentDetailsSource
	*/
	@Override
	public final synchronized List getDetailsList(String forumGroup) {
		List detailsList = new ArrayList();
		
		// On a cache hit the caller gets a new list holding the cached elements.
		List cache = (List)listCache.get(forumGroup);
		if (cache != null) {
			detailsList.addAll(cache);
		} else {
			// If loadReaders adds no entry for the group, the directory is read again on every
			// call.
			if (!fileReaders.containsKey(forumGroup)) {
				addMasterFileReaders(getDirectory(forumGroup), fileReaders);
			}
			List temp = new ArrayList();
			List readers = (List)fileReaders.get(forumGroup);
			// With no readers, an empty list is returned and nothing is cached.
			if (readers != null) {
				temp.addAll(readers);
			
				for (ListIterator ri = temp.listIterator(); ri.hasNext();) {
					((DetailsReader)ri.next()).read(detailsList, detailsById);
				}
				// Sorting happens before caching, so the cache and the returned list are both in
				// ticker order.
				Collections.sort(detailsList, InstrumentDetailsComparator.INSTANCE);
				// The cache keeps its own list, so changes to the returned list do not reach it.
				listCache.put(forumGroup, new ArrayList(detailsList));
				for (ListIterator i = detailsList.listIterator(); i.hasNext();) {
					ForumInstrumentDetails details = (ForumInstrumentDetails)i.next();
					// This overwrites any entries the readers put in detailsById with copies,
					// which stay independent of the list elements.
					detailsById.put(details.getForumId(), new ForumInstrumentDetails(details));
				}
			}
		}
		return detailsList;
	}

	/*
	Throw a checked exception without declaring it.
	*/
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so no throws clause is needed. The
		// return type lets callers write "throw", but the method never returns.
		throw (T) thrown;
	}
}
