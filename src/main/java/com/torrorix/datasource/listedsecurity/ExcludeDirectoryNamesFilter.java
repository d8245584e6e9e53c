package com.torrorix.datasource.listedsecurity;

import com.torrorix.config.AppConfig;

import java.io.File;
import java.io.FileFilter;
import java.util.StringTokenizer;
import java.util.logging.Level;

/**
File filter to accept directories that fit the exclude directory names filter.
This filter rejects directories whose absolute path contains a non blank value
found in the ExcludeDirectoryNames property, which is a list of name
fragments separated by the separator stored in the ExcludeDirectoryNameSeparator property.
*/
final class ExcludeDirectoryNamesFilter implements FileFilter {
	/**
	@param source - the source that creates this filter.
	*/
	public ExcludeDirectoryNamesFilter(FileInstrumentDetailsSource source) {
		// The constructor only logs the fragments. accept reads the properties again on each call,
		// so changes to them take effect without a new filter.
		StringTokenizer st = new StringTokenizer(AppConfig.instance.getExcludeDirectoryNames(), AppConfig.instance.getExcludeDirectoryNameSeparator());
		if (FileInstrumentDetailsSource.logger.isLoggable(Level.FINEST)) {
			while (st.hasMoreTokens()) {
				String ex = st.nextToken().trim();

				FileInstrumentDetailsSource.logger.logp(Level.FINEST, "ExcludeDirectoryNamesFilter", "ExcludeDirectoryNamesFilter", "excluding directory that contains value [" + ex + "]");
			}
		}
	}

	/**
	@param path - of the candidate directory
	@return true if no value of the filter is found in the path.
	*/
	@Override
	public final boolean accept(File path) {
		FileInstrumentDetailsSource.logger.entering("ExcludeDirectoryNamesFilter", "accept");
		
		StringTokenizer st = new StringTokenizer(AppConfig.instance.getExcludeDirectoryNames(), AppConfig.instance.getExcludeDirectoryNameSeparator());
		boolean filtered = false;
		String directoryName = path.getAbsolutePath();

		FileInstrumentDetailsSource.logger.logp(Level.FINEST, "ExcludeDirectoryNamesFilter", "accept", "directory [" + directoryName + "]");

		while (st.hasMoreTokens()) {
			String ex = st.nextToken().trim();

			// The match is a case-insensitive substring test on the whole absolute path. For
			// example, the fragment "tmp" excludes "/data/TmpFiles". Tokens that are blank after
			// trimming are ignored.
			if ((ex.length() > 0) && (directoryName.toUpperCase().indexOf(ex.toUpperCase()) != -1)) {
				FileInstrumentDetailsSource.logger.logp(Level.FINEST, "ExcludeDirectoryNamesFilter", "accept", "excluding directory [" + directoryName + "] as it contains value [" + ex + "]");
				filtered = true;
				break;
			}
		}
		
		FileInstrumentDetailsSource.logger.exiting("ExcludeDirectoryNamesFilter", "accept");
		
		// True keeps the directory.
		return !filtered;
	}
}
