package com.torrorix.datasource.listedsecurity;

import java.io.File;
import java.io.FileFilter;

/**
File filter to only accept directories.
*/
final class DirectoryOnlyFilter implements FileFilter {
	private final FileFilter nameFilter;
	
	/**
	@param source - the source that creates this filter.
	@param filter - to apply to the name as well
	*/
	public DirectoryOnlyFilter(FileInstrumentDetailsSource source, FileFilter filter) {
		nameFilter = filter;
	}

	/**
	@param path - of the candidate directory
	@return true if the path is a directory and not filtered out
	*/
	@Override
	public final boolean accept(File path) {
		// The name filter is consulted, and logs, only for directories.
		return (path.isDirectory() && nameFilter.accept(path));
	}
}
