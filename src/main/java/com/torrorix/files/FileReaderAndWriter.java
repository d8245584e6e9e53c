/*
 * Gives lazy, cached access to one file path for reading and writing. getFile builds the File on
 * first use, applying the overwrite and create flags once. getReader, getInputStream and getWriter
 * each open at most one stream over that File and keep it in a field. close releases whatever was
 * opened. Checked exceptions from opening are rethrown unchecked through sneakyThrow, except in
 * getInputStream, which declares FileNotFoundException.
 */
package com.torrorix.files;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class FileReaderAndWriter {
	private static final Logger logger = Logger.getLogger("com.torrorix.fileUtility");
	/**
	 * Path plus the two flags that getFile applies on its first call only.
	 */
	private String path;
	private boolean overwrite;
	private boolean create;
	/**
	 * Cached File; once set it is never reset, so the delete and create steps run at most once per
	 * instance.
	 */
	private File file;
	private FileWriter fileWriter;
	private BufferedWriter bufferedWriter;
	private PrintWriter printWriter;
	private FileReader fileReader;
	private BufferedReader bufferedReader;
	private FileInputStream fileInputStream;

	/**
	 * Defaults: an existing file is kept and a missing one is created on first access.
	 */
	public FileReaderAndWriter(String path) {
		setup(path, false, true);
	}
	
	/** When overwrite is set, deletes the file if it exists, when first accessing the file,
	 * and then creates it; otherwise keeps an existing file and creates a missing one.
	 */
	public FileReaderAndWriter(String path, boolean overwrite) {
		setup(path, overwrite, true);
	}
	
	/**
	 * With create false, a missing file is not made, and the first reader or stream open then
	 * fails with FileNotFoundException.
	 */
	public FileReaderAndWriter(String path, boolean overwrite, boolean create) {
		setup(path, overwrite, create);
	}
	
	private void setup(String path, boolean overwrite, boolean create) {
		this.path = path;
		this.overwrite = overwrite;
		this.create = create;
		this.fileWriter = null;
		this.bufferedWriter = null;
		this.printWriter = null;
		this.fileReader = null;
		this.bufferedReader = null;
		this.fileInputStream = null;
	}

	public final BufferedReader getReader() {
		try {
			// The reader is cached, so repeated calls return the same reader and continue from
			// where the last read stopped.
			if (bufferedReader == null) {
				File file = getFile();
				if (file != null) {
					fileReader = new FileReader(getFile());
					bufferedReader = new BufferedReader(fileReader);
				}
			}

			return bufferedReader;
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	public final FileInputStream getInputStream() throws FileNotFoundException {
		if (fileInputStream == null) {
			File file = getFile();
			if (file != null) {
				fileInputStream = new FileInputStream(getFile());
			}
		}

		return fileInputStream;
	}
	
	public final PrintWriter getWriter() {
		try {
			if (printWriter == null) {
				File file = getFile();
				if (file != null) {
					// Opens in append mode, so without overwrite the writes go after any existing
					// content; with overwrite the file was already emptied in getFile.
					fileWriter = new FileWriter(getFile(), true);
					bufferedWriter = new BufferedWriter(fileWriter);
					printWriter = new PrintWriter(bufferedWriter);
				}
			}

			return printWriter;
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}
	
	public final File getFile() {
		try {
			// Later calls return the cached File even if the file has since been deleted from
			// disk.
			if (file == null) {
				file = new File(path);
				// When overwrite is set, an existing file is deleted so it starts empty.
				if (overwrite && file.exists()) {
					if (!file.delete()) {
						String errorMessage = "Failed to delete the file: " + file.getAbsolutePath();
						logger.logp(Level.SEVERE, "FileReaderAndWriter", "getFile", errorMessage);
						throw new Exception(errorMessage);
					}
				}
				
				if (create && !file.exists()) {
					// createNewFile returns false if the file appeared after the exists check,
					// which is reported here as a failure.
					if (!file.createNewFile()) {
						String errorMessage = "Failed to create the file: " + file.getAbsolutePath();
						logger.logp(Level.SEVERE, "FileReaderAndWriter", "getFile", errorMessage);
						throw new Exception(errorMessage);
					}				
				}
			}
			
			return file;
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	/**
	 * Acts only if getFile has already run; open streams are not closed and the delete result is
	 * ignored. The cached File remains, so a later getFile will not recreate the file.
	 */
	public final void delete() {
		if (this.file != null) {
			if (file.exists()) {
				try {
					file.delete();
				} catch (Exception ex) {
					logger.logp(Level.SEVERE, "FileReaderAndWriter", "delete", ex.getMessage());
				}
			}
		}
	}

	/**
	 * Each wrapper is closed before the stream it wraps, each in its own try. The fields are not
	 * cleared, so a getter called after close returns the closed stream.
	 */
	public final void close() {
		if (printWriter != null) {
			try
	    	{
				printWriter.close();
	    	}
		    catch(Exception ex) 
		    {
		    	logger.logp(Level.SEVERE, "FileReaderAndWriter", "close", ex.getMessage());	    	
		    }
		}
		if (bufferedWriter != null) {
			try
	    	{
				bufferedWriter.close();
	    	}
		    catch(Exception ex) 
		    {
		    	logger.logp(Level.SEVERE, "FileReaderAndWriter", "close", ex.getMessage());	    	
		    }
		}
		if (fileWriter != null) {
			try
	    	{
				fileWriter.close();
	    	}
		    catch(Exception ex) 
		    {
		    	logger.logp(Level.SEVERE, "FileReaderAndWriter", "close", ex.getMessage());	    		    	
		    }
		}
		if (bufferedReader != null) {
			try
	    	{
				bufferedReader.close();
	    	}
		    catch(Exception ex) 
		    {
		    	logger.logp(Level.SEVERE, "FileReaderAndWriter", "close", ex.getMessage());	    	
		    }
		}
		if (fileReader != null) {
			try
	    	{
				fileReader.close();
	    	}
		    catch(Exception ex) 
		    {
		    	logger.logp(Level.SEVERE, "FileReaderAndWriter", "close", ex.getMessage());	    	
		    }
		}
		if (fileInputStream != null) {
			try
	    	{
				fileInputStream.close();
	    	}
		    catch(Exception ex) 
		    {
		    	logger.logp(Level.SEVERE, "FileReaderAndWriter", "close", ex.getMessage());	    	
		    }
		}
	}

	/** Rethrows a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
		// RuntimeException return type lets callers write "throw sneakyThrow(ex)".
		throw (T) thrown;
	}
}
