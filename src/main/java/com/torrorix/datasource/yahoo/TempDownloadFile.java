package com.torrorix.datasource.yahoo;

import com.torrorix.config.AppConfig;
import com.torrorix.files.FileReaderAndWriter;
import java.io.BufferedReader;
import java.io.File;
import java.io.PrintWriter;

/**
 * Represents a temporary file used internally to write contents of a download and to read them in afterward.
 */
public final class TempDownloadFile
{
	private FileReaderAndWriter file;
	/**
	 * Shared by all instances and read only through the synchronized nextFileId, so names do not
	 * repeat within one process. It restarts at 1 in each process.
	 */
	private static long fileCounter = 1;
	//=======================
	/**
	 * Ctor which initializes a new file in the temporary directory that is used to temporarily store file contents.
	 */
	public TempDownloadFile()
	{
		//assemble the filename and create a new instance of a file to use to
		//store the Yahoo download contents
		final StringBuilder fileName = new StringBuilder(AppConfig.instance.getTemporaryFilesPath())
				.append(File.separatorChar)
				.append("tempDownload_")
				.append(nextFileId())
				.append(".txt");
		// For example, the first file is named <temporary path>/tempDownload_1.txt.
		file = new FileReaderAndWriter(fileName.toString(), true);
	}
	//=======================
	/**
	 * @return a stream to write the contents of the file
	 */
	public final PrintWriter getWriter()
	{
		return file.getWriter();
	}
	//=======================
	/**
	 * @return a stream to read the contents of the file
	 */
	public final BufferedReader getReader()
	{
		return file.getReader();
	}
	//=======================
	/**
	 * Closes the temporary file and deletes it.
	 */
	public final void close()
	{
		// Close comes before delete. Once file is nulled, any later call on this object, including
		// a second close, throws NullPointerException.
		file.close();
		file.delete();
		file = null;
	}
	//============================
	/**
	 * Returns the next new incrementing Id. This method is synchronized to always be called by a single thread at a
	 * time.
	 * @return a new incrementing value
	 */
	private static synchronized long nextFileId()
	{
		return fileCounter++;
	}
}
