/*
 * Deletes a fixed list of files from one directory once they are older than a configured age, and
 * is meant to run on its own thread. run sleeps for the configured initial delay, then checks each
 * named file once; a failure on one file is logged and the loop moves on to the next.
 */
package com.torrorix.forumHttpServer;

import com.torrorix.config.AppConfig;

import java.io.File;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ClearTemporaryFiles implements Runnable {

	private static final Logger logger = Logger.getLogger("com.torrorix.forumHttpServer");

	private final String directory;
	private final String[] fileNames;
	private final int initialDelay;
	private final long maxAge;

	public ClearTemporaryFiles(String directoryIn, String[] fileNamesIn) {
		this.initialDelay = AppConfig.instance.getClearTempInitialDelaySecs() * 1000;
		// Seconds become milliseconds; the 1000L makes the product a long, so a large age such as
		// 3,000,000 s (3,000,000,000 ms) does not overflow int.
		this.maxAge = AppConfig.instance.getClearTempMaxAgeSecs() * 1000L;
		this.directory = directoryIn;
		this.fileNames = fileNamesIn;
	}

	@Override
	public final void run() {
		logger.entering("ClearTemporaryFiles", "run");

		try {
			Thread.sleep(this.initialDelay);
		} catch (InterruptedException interruptedException) {
			logger.severe(interruptedException.getMessage());
		}

		logger.entering("ClearTemporaryFiles", "clearTemporaryFilesDir");
		int count = this.fileNames.length;

		for(int index = 0; index < count; ++index) {
			String fileName = this.fileNames[index];
			String fullFileName = this.directory + File.separatorChar + fileName;
			File theFile = new File(fullFileName);

			try {
				// Missing paths and directories are skipped without a log entry.
				if (theFile.isFile()) {
					long lastModified = theFile.lastModified();
					long nowDate = (new Date()).getTime();
					// With maxAge 3,600,000 ms, a file last modified at time t is deleted only
					// once t + 3,600,000 is earlier than now.
					boolean fileTooOld = lastModified + this.maxAge < nowDate;
					if (!fileTooOld || theFile.delete()) {
						if (logger.isLoggable(Level.FINEST)) {
							logger.logp(Level.FINEST, "ClearTemporaryFiles", "clearTemporaryFilesDir", "Deleted the file: \"" + fileName + "\"");
						}
					} else {
						logger.logp(Level.WARNING, "ClearTemporaryFiles", "clearTemporaryFilesDir", "Failed to delete the file: \"" + fileName + "\"");
					}
				}
			} catch (Exception exception) {
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, "ClearTemporaryFiles", "clearTemporaryFilesDir", "Failed to delete the file: \"" + fileName + "\", error: " + exception.getMessage());
				}
			}
		}

		logger.exiting("ClearTemporaryFiles", "clearTemporaryFilesDir");
	}
}
