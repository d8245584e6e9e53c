/*
 * Concrete YahooFileReader with no overrides; all reading logic is inherited.
 */
package com.torrorix.datasource.listedsecurity;

import java.io.File;

public final class YahooMasterXmlReader extends YahooFileReader
{
  public YahooMasterXmlReader(String path, File file)
  {
    super(path, file);
  }
}
