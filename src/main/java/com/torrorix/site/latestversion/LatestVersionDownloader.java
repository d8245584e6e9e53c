/*
 * Fetches the latest-version file over HTTP, on port 80 of the configured site domain, into a
 * temporary file, then parses it into a LatestVersion. Any exception is logged at SEVERE and
 * download returns null. The temporary file is closed whether or not the fetch succeeds.
 */
package com.torrorix.site.latestversion;

import com.torrorix.config.AppConfig;
import com.torrorix.datasource.http.TextDownloader;
import com.torrorix.datasource.yahoo.TempDownloadFile;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

final public class LatestVersionDownloader {

	private final static Logger logger = Logger
			.getLogger("com.torrorix.getChartingSite.latestVersion");

	public final LatestVersion download() {
		logger.entering("LatestGetChartingVersionDownloader", "getLatestVersion");
		LatestVersion latestVersion = null;
		TempDownloadFile theTempFile = null;
		try {
			theTempFile = new TempDownloadFile();
			final PrintWriter out = theTempFile.getWriter();
			final StringBuilder urlPathBuilder = new StringBuilder();
			urlPathBuilder.append("/");
			// The request path is "/" plus the configured file name; latest.txt, for example,
			// becomes /latest.txt.
			urlPathBuilder.append(AppConfig.instance.getLatestVersionFile());
			final String urlPath = urlPathBuilder.toString();
			TextDownloader downloader = new TextDownloader(
					AppConfig.instance.getSiteDomain(),
					80, urlPath, "", out);
			downloader.download();
			// Only a completed transfer is parsed; otherwise null comes back without any logged
			// error.
			if (downloader.isCompleted()) {
				latestVersion = parseResponse(theTempFile.getReader());
			}
		} catch (Exception e) {
			e.getMessage();
			logger.logp(Level.SEVERE, "LatestGetChartingVersionDownloader",
					"getLatestVersion", e.getMessage());
		} finally {
			// theTempFile is null only when its constructor threw. A failure to close is logged as
			// a warning and does not change the returned value.
			if (theTempFile != null) {
				try {
					theTempFile.close();
				} catch (Exception e) {
					logger.logp(Level.WARNING,
							"LatestGetChartingVersionDownloader",
							"getLatestVersion", e.getMessage());
				}
			}
			logger.exiting("LatestGetChartingVersionDownloader", "getLatestVersion");
		}
		return latestVersion;
	}

	/**
	 * The first line, trimmed, is the version and must not be empty. Every later line is trimmed,
	 * blank ones are dropped, and the rest are joined with "\n". Lines " 2.1 ", "", " <b>New</b> "
	 * and "get it" give version 2.1 with content "<b>New</b>\nget it". Errors are logged at FINER
	 * and rethrown to download.
	 */
	private static LatestVersion parseResponse(BufferedReader in)
			throws Exception {
		final String contentSeparator = "\n";
		String version;
		final StringBuilder content = new StringBuilder();

		try {
			version = in.readLine();
			if (version == null) {
				throw new Exception("No data in the response");
			}
			version = version.trim();
			if (version.isEmpty()) {
				throw new Exception("No version number in the response");
			}
			String line;
			while ((line = in.readLine()) != null) {
				final String trimmedLine = line.trim();
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST,
							"LatestGetChartingVersionDownloader", "getData",
							"Content line: " + trimmedLine);
				}
				if (!trimmedLine.isEmpty()) {
					// The separator goes only between kept lines, so the content never starts or
					// ends with a newline.
					if (content.length() > 0) {
						content.append(contentSeparator);
					}
					content.append(trimmedLine);
				}
			}
		} catch (Exception e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.logp(Level.FINER, "LatestGetChartingVersionDownloader",
						"getData", e.getMessage());
			}
			throw (e);
		}
		return new LatestVersion(version, content.toString());
	}

}
