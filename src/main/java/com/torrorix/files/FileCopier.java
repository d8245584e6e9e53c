/*
 * Copies one file's bytes into another through NIO channels in a single static method. The method
 * checks that the source exists, removes any old destination, and moves bytes with repeated
 * transferTo calls. A finally block closes both channels and both streams, and each failure there
 * is logged at SEVERE.
 */
package com.torrorix.files;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class FileCopier {
	private static final Logger logger = Logger.getLogger("com.torrorix.fileUtility");
	  
	  /**
	   * Copies source to dest with transferTo calls until every byte is moved. IOExceptions are
	   * logged, not thrown, so the caller is not told of a failure.
	   */
	  public static void copy(File source, File dest)
	  {
		  logger.entering(FileCopier.class.getSimpleName(), "copy");
		  FileChannel inputChannel = null;
		  FileChannel outputChannel = null;
		  FileInputStream inputStream = null;
	      FileOutputStream outputStream = null;
	    
	    try {
	      // A missing source is only logged, so the destination is never touched and any old copy
	      // of it stays in place.
	      if(!source.exists())
	      {
	    	  logger.logp(Level.SEVERE, FileCopier.class.getSimpleName(), "copy", 
	    			  "No source file: "+source.getAbsolutePath());
	      }
	      else
	      {
			  if(dest.exists())
			  {
			    // The result of delete is ignored; the FileOutputStream opened below truncates or
			    // creates the destination anyway.
			    dest.delete();
			  }
		      inputStream = new FileInputStream(source);
		      outputStream = new FileOutputStream(dest);
		      inputChannel = inputStream.getChannel();
		      outputChannel = outputStream.getChannel();
		      // The length is read once, so bytes appended to the source after this point are not
		      // copied.
		      final long size = source.length();
		      long position = 0, moved;
		      // Each pass asks for the remaining bytes from the current offset. For example, with
		      // size 10 and a first transfer of 6, the next call asks for 4 from position 6. A
		      // zero return, as when the source shrinks, ends the loop early.
		      while (position < size && (moved = inputChannel.transferTo(position, size - position, outputChannel)) > 0) {
		        position += moved;
		      }
	      } 
	    }
	    catch(IOException ex)
	    {
	    	logger.logp(Level.SEVERE, FileCopier.class.getSimpleName(), "copy", ex.getMessage());
	    }
	    finally {
	      // Each close has its own try, so a failure closing one resource does not skip the rest;
	      // channels are closed before their streams.
	      if (inputChannel != null) {
	    	try
	    	{
	    		inputChannel.close();
	    	}
		    catch(Exception ex) 
		    {
		    	logger.logp(Level.SEVERE, FileCopier.class.getSimpleName(), "copy", ex.getMessage());	    	
		    }
	     }
	      if (outputChannel != null) {
		    	try
		    	{
		    		outputChannel.close();
		    	}
			    catch(Exception ex) 
			    {
			    	logger.logp(Level.SEVERE, FileCopier.class.getSimpleName(), "copy", ex.getMessage());	    	
			    }
	      }
	      if (inputStream != null) {
		    	try
		    	{
		    		inputStream.close();
		    	}
			    catch(Exception ex) 
			    {
			    	logger.logp(Level.SEVERE, FileCopier.class.getSimpleName(), "copy", ex.getMessage());	    	
			    }
	      }
	      if (outputStream != null) {
		    	try
		    	{
		    		outputStream.close();
		    	}
			    catch(Exception ex) 
			    {
			    	logger.logp(Level.SEVERE, FileCopier.class.getSimpleName(), "copy", ex.getMessage());	    	
			    }
	      }
	    }
		logger.exiting(FileCopier.class.getSimpleName(), "copy");
	  }
}
