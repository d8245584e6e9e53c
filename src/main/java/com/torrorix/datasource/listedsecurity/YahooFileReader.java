/*
 * Turns a Yahoo security master file into instrument details for one symbol directory. The
 * constructor derives a path relative to the configured symbols path, which becomes both the group
 * of every entry and part of its YahooForumId. read loads the master through FileCache and
 * prepends one ForumInstrumentDetails per usable security, keying it in the map by the
 * YahooForumId object.
 */
package com.torrorix.datasource.listedsecurity;

import com.torrorix.config.AppConfig;
import com.torrorix.datasource.manager.FileCache;
import com.torrorix.datasource.yahoo2.YahooSecurity;
import com.torrorix.datasource.yahoo2.YahooSecurityMaster;
import com.torrorix.forum.YahooForumId;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class YahooFileReader
  implements DetailsReader
{
  private static final Logger logger = Logger.getLogger(
    "com.torrorix.datasource.listedSecuritySource");
  private String rootPath = null;
  private File file = null;
  private final String relativePath;

  public YahooFileReader(String path, File dataFile)
  {
    this.rootPath = path;
    this.file = dataFile;

    String returnPath = path;
    String yahooSymbolPath = AppConfig.instance.getSymbolsPath();
    int yahooSymbolPathLength = yahooSymbolPath.length();
    // Strips the symbols path and the separator after it by length alone, e.g. symbols path
    // /data/sym (9 chars) and path /data/sym/ASX give ASX; otherwise the full path is kept.
    if ((yahooSymbolPathLength > 0) && (path.length() > yahooSymbolPathLength))
    {
      returnPath = path.substring(yahooSymbolPathLength + 1, path.length());
    }
    this.relativePath = returnPath;
  }

  public final String getRelativePath() {
    return this.relativePath;
  }

  @Override
  public final void read(List dataList, Map dataMap) {
    // Any exception ends the loop, so entries after a failing one are not added and only a log
    // line records it.
    try {
      YahooSecurityMaster yahooMaster = FileCache.INSTANCE.loadFile(this.file);
      List securityList = yahooMaster.getSecurityList();

      for (Iterator it = securityList.iterator(); it.hasNext(); ) {
        YahooSecurity security = (YahooSecurity)it.next();
        // Entries without a code or file name are skipped, since both are needed for the id and
        // the data path.
        if ((security.getCode().length() <= 0) || 
          (security.getFileName().length() <= 0))
        {
          continue;
        }

        String path = this.rootPath + File.separatorChar + security.getFileName();
        YahooForumId yahooForumId = new YahooForumId(this.relativePath, 
          security.getCode());

        ForumInstrumentDetails instrumentDetails = new ForumInstrumentDetails(
          "", security.getCode(), security.getName(), 
          this.relativePath, yahooForumId.getId(), path, 
          security.getLastDate(), security.getLoad());

        dataList.add(0, instrumentDetails);

        if (logger.isLoggable(Level.FINEST)) {
          logger.logp(Level.FINEST, "YahooFileReader", "read", "Adding new company details map entry: instrumentDetails=" + 
            instrumentDetails);
        }

        dataMap.put(yahooForumId, instrumentDetails);
      }
    }
    catch (Exception e)
    {
      logger.logp(Level.SEVERE, "YahooFileReader", "read", e.getMessage());
    }
  }
}
