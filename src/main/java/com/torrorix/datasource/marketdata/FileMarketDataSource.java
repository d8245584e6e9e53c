/*
 * Provides a template for file-backed sources. getMarketData resolves a path through the
 * subclass's resolvePath and returns an empty series when the path is empty or the file is
 * missing; otherwise the subclass's readFile fills the series. getRecordAsAt always returns null
 * here.
 */
package com.torrorix.datasource.marketdata;

import com.torrorix.marketdata.ChartStyle;
import com.torrorix.marketdata.MarketData;
import com.torrorix.marketdata.MarketDataSeries;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class FileMarketDataSource implements MarketDataSource {
  private static final Logger logger = Logger.getLogger("com.torrorix.datasource.marketDataSource");

	private String currentForumId = "";

  @Override
  public final MarketDataSeries getMarketData(String forumId, ChartStyle chartStyle) {
  	// Kept so getCurrentForumId can report it during readFile. It holds the id from the most recent
  	// call.
  	currentForumId = forumId;

  	MarketDataSeries marketdata = new MarketDataSeries();

  	// check for quote file
  	String filePath = resolvePath(currentForumId);

  	// An empty path means there is no file for this forum, so an empty series is returned without
  	// checking the disk.
  	if (filePath.length() == 0) {
  		return marketdata;
  	}

  	File dataFile = null;
  	try {
  		dataFile = new File(filePath);
  		// A missing file is logged as a warning, and the empty series is still returned.
  		if (dataFile.exists()) {
  			readFile(dataFile, marketdata);
  		}
  		else {
			  if (logger.isLoggable(Level.WARNING)) {
			  	logger.logp(Level.WARNING, "FileMarketDataSource", "getMarketData", "no data source file \"" + filePath + "\"");
			  }
  		}
  	}
  	catch (IOException f) {
		  // An IOException from readFile is logged; the series is returned with whatever records
		  // were added before the error.
		  logger.logp(Level.SEVERE, "FileMarketDataSource", "getMarketData", f.getMessage());
  	}
  	return marketdata;
  }
  
	@Override
	public final MarketData getRecordAsAt(String forumId, Date asAtDate) {
	  // This is not supported for files.
		return null;
	}

	/**
	 * Implementations add the records they parse into the series they are given rather than
	 * returning a new one.
	 */
	public abstract void readFile(File dataFile, MarketDataSeries marketdata) throws IOException;

	protected abstract String resolvePath(String key);
	
	/**
	 * Gives the forum id of the current getMarketData call, so readFile can include it in log
	 * messages.
	 */
	protected final String getCurrentForumId() {
    return currentForumId;
	}
	  	
}
