/*
 * Singleton source that finds the binary index files in a directory and registers MetaFileReader
 * instances for them. Forum ids become DirectoryForumId values and group names are normalized into
 * directory paths. loadReaders then checks for non-empty regular files named XMASTER, EMASTER and
 * MASTER and stores the resulting readers under the directory.
 */
package com.torrorix.datasource.listedsecurity;

import com.torrorix.forum.DirectoryForumId;
import com.torrorix.forum.ForumId;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class MetaInstrumentDetailsSource extends FileInstrumentDetailsSource
{
  private static final Logger logger = Logger.getLogger(
    "com.torrorix.datasource.listedSecuritySource");

  public static final MetaInstrumentDetailsSource INSTANCE = new MetaInstrumentDetailsSource();

  private MetaInstrumentDetailsSource()
  {
  }

  @Override
  protected final ForumId toForumId(String forumId) {
    return new DirectoryForumId(forumId);
  }

  @Override
  protected final String getDirectory(String forumGroup) {
    return DirectoryForumId.normalize(forumGroup);
  }

  @Override
  protected final void loadReaders(String directory, Map readers) {
    List dirReaders = new ArrayList();
    MetaFileReader reader = null;
    String xmasterfilename = directory + File.separatorChar + "XMASTER";
    File xmasterfile = new File(xmasterfilename);
    String emasterfilename = directory + File.separatorChar + "EMASTER";
    File emasterfile = new File(emasterfilename);
    String masterfilename = directory + File.separatorChar + "MASTER";
    File masterfile = new File(masterfilename);
    // XMASTER gets its own reader whenever it is present, independent of the other two files.
    if ((xmasterfile.exists()) && (xmasterfile.length() > 0L) && (xmasterfile.isFile()))
    {
      if (logger.isLoggable(Level.FINEST)) {
        logger.logp(Level.FINEST, 
          "MetaInstrumentDetailsSource", "addFileReaders", "Adding new xmaster file reader: " + 
          xmasterfilename);
      }
      reader = new XmasterFileReader(this, directory, xmasterfile);
      dirReaders.add(reader);
    }

    // EMASTER takes precedence: MASTER is read only when EMASTER is absent, empty or not a regular
    // file, so at most two readers are registered.
    if ((emasterfile.exists()) && (emasterfile.length() > 0L) && (emasterfile.isFile()))
    {
      if (logger.isLoggable(Level.FINEST)) {
        logger.logp(Level.FINEST, 
          "MetaInstrumentDetailsSource", "addFileReaders", "Adding new emaster file reader: " + 
          emasterfilename);
      }
      reader = new EmasterFileReader(this, directory, emasterfile);
      dirReaders.add(reader);
    }
    else if ((masterfile.exists()) && (masterfile.length() > 0L) && (masterfile.isFile()))
    {
      if (logger.isLoggable(Level.FINEST)) {
        logger.logp(Level.FINEST, 
          "MetaInstrumentDetailsSource", "addFileReaders", "Adding new  master file reader: " + 
          masterfilename);
      }
      reader = new MasterFileReader(this, directory, masterfile);
      dirReaders.add(reader);
    }

    // reader is non-null here because the list is non-empty, and every reader's group id is the
    // directory, so the key equals the directory passed in. When no files are found, nothing is
    // stored.
    if (dirReaders.size() > 0)
      readers.put(reader.getGroupId(), dirReaders);
  }
}
