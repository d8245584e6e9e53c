/*
 * Decides which file system roots to leave out of the master file scan, using entries from the
 * ExcludeRoots property split on the directory name separator. Unlike the other filters here,
 * accept returns true for a root to exclude, and getSearchRoots keeps only roots for which it
 * returns false.
 */
package com.torrorix.datasource.listedsecurity;

import com.torrorix.config.AppConfig;

import java.io.File;
import java.io.FileFilter;
import java.util.StringTokenizer;
import java.util.logging.Level;

/**
File filter that matches any root listed in properties
(as "exclude roots").
*/
final class ExcludeRootsFilter implements FileFilter {
	/**
	@param source - the source that creates this filter.
	*/
	public ExcludeRootsFilter(FileInstrumentDetailsSource source) {
		StringTokenizer st = new StringTokenizer(AppConfig.instance.getExcludeRoots(), AppConfig.instance.getExcludeDirectoryNameSeparator());
		// The constructor only logs the entries when FINEST logging is on and keeps no state.
		if (FileInstrumentDetailsSource.logger.isLoggable(Level.FINEST)) {
			while (st.hasMoreTokens()) {
				String ex = st.nextToken().trim();

				FileInstrumentDetailsSource.logger.logp(Level.FINEST, "ExcludeRootsFilter", "ExcludeRootsFilter", "excluding root [" + ex + "]");
			}
		}
	}

	/**
	@param path - of the candidate root
	@return true if the root is excluded
	*/
	@Override
	public final boolean accept(File path) {
		FileInstrumentDetailsSource.logger.entering("ExcludeRootsFilter", "accept");
		
		// The property is parsed afresh on each call rather than kept from the constructor.
		StringTokenizer st = new StringTokenizer(AppConfig.instance.getExcludeRoots(), AppConfig.instance.getExcludeDirectoryNameSeparator());
		boolean filtered = false;
		String directoryName = path.getAbsolutePath();

		FileInstrumentDetailsSource.logger.logp(Level.FINEST, "ExcludeRootsFilter", "accept", "root [" + directoryName + "]");

		while (st.hasMoreTokens()) {
			String ex = st.nextToken().trim();

			// Blank entries are skipped; the whole absolute path must equal the entry ignoring
			// case, so an entry naming a subdirectory never matches a root.
			if ((ex.length() > 0) && (directoryName.equalsIgnoreCase(ex))) {
				FileInstrumentDetailsSource.logger.logp(Level.FINEST, "ExcludeRootsFilter", "accept", "excluding root [" + directoryName + "] as it is equal to [" + ex + "]");
				filtered = true;
				break;
			}
		}
		
		FileInstrumentDetailsSource.logger.exiting("ExcludeRootsFilter", "accept");
		
		return filtered;
	}
}
