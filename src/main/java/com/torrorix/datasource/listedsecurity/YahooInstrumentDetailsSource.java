/*
 * Singleton source that finds a YAHOOMASTER.XML file in a Yahoo symbol directory and registers a
 * YahooMasterXmlReader for it. Forum ids become YahooForumId values, group names map to
 * directories through YahooForumId.pathOf, and searching starts from the single configured symbols
 * directory.
 */
package com.torrorix.datasource.listedsecurity;

import com.torrorix.config.AppConfig;
import com.torrorix.forum.ForumId;
import com.torrorix.forum.YahooForumId;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class YahooInstrumentDetailsSource extends FileInstrumentDetailsSource
{
  private static final Logger logger = Logger.getLogger(
    "com.torrorix.datasource.listedSecuritySource");

  public static final YahooInstrumentDetailsSource INSTANCE = new YahooInstrumentDetailsSource();

  private YahooInstrumentDetailsSource()
  {
  }

  @Override
  protected final ForumId toForumId(String forumId) {
    return new YahooForumId(forumId);
  }

  @Override
  protected final String getDirectory(String forumGroup) {
    return YahooForumId.pathOf(forumGroup);
  }

  @Override
  protected final void loadReaders(String directory, Map readers) {
    List dirReaders = new ArrayList();
    YahooFileReader reader = null;
    String yahoomasterfilename = directory + File.separatorChar + "YAHOOMASTER.XML";
    File yahoomasterfile = new File(yahoomasterfilename);
    // Only a non-empty regular file counts; otherwise the directory gets no reader list at all.
    if ((yahoomasterfile.exists()) && (yahoomasterfile.length() > 0L) && (yahoomasterfile.isFile()))
    {
      if (logger.isLoggable(Level.FINEST)) {
        logger.logp(Level.FINEST, 
          "YahooInstrumentDetailsSource", "addFileReaders", "Adding new  master file reader: " + 
          yahoomasterfilename);
      }
      reader = new YahooMasterXmlReader(directory, yahoomasterfile);
      dirReaders.add(reader);
    }

    if (dirReaders.size() > 0) {
      // The key is the directory relative to the symbols path, the same relative path each entry
      // is built with.
      String key = reader.getRelativePath();
      readers.put(key, dirReaders);
    }
  }

  @Override
  protected final List getSearchRoots() {
    // Always a one-element list holding the configured symbols directory.
    List masterPathList = new ArrayList();
    File yahooSymbolDir = new File(AppConfig.instance.getSymbolsPath());
    masterPathList.add(yahooSymbolDir);
    return masterPathList;
  }
}
