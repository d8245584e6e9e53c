/*
 * Serves market data from the database: getMarketData runs ForumRecordsQuery and getRecordAsAt
 * runs DataAsAtDateQuery, and both convert result rows through toMarketDataRecord. Static helpers
 * also pick a ForumDataSource from request fields, limited by the data format set in AppConfig.
 * Other helpers read trimmed or required request parameters and write an HTML table that
 * summarises a scan run's criteria.
 */
package com.torrorix.datasource.marketdata;

import com.torrorix.config.AppConfig;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.database.marketdata.MarketDataResultSetAdaptor;
import com.torrorix.filter.preset.HfsCriteria;
import com.torrorix.forum.query.MetaRelationalForumDatabase;
import com.torrorix.forum.query.YahooRelationalDatabase;
import com.torrorix.forum.scan.model.ForumScanRun;
import com.torrorix.marketdata.ChartStyle;
import com.torrorix.marketdata.MarketData;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.TimeScaleType;

import java.io.PrintWriter;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DatabaseMarketDataSource implements MarketDataSource {

	@Override
	public final MarketDataSeries getMarketData(String forumId, ChartStyle chartStyle) {
	  List<MarketDataResultSetAdaptor> records = new ForumRecordsQuery(forumId).runQuery();
		
		MarketDataSeries marketdata = new MarketDataSeries();
		
		for (MarketDataResultSetAdaptor marketdataRecord : records) {
			// Each row is inserted at index 0, so the series holds the rows in the reverse of the
			// order the query returns them.
			marketdata.add(0, toMarketDataRecord(marketdataRecord));
		}
		
    return marketdata;
	}
	
	@Override
	public final MarketData getRecordAsAt(String forumId, Date asAtDate) {
	  List<MarketDataResultSetAdaptor> records = new DataAsAtDateQuery(forumId, asAtDate).runQuery();
	  
	  MarketData result = null;
	  // No matching row gives null; when several rows match, only the first is used.
	  if (records.size() > 0) {
	      result = toMarketDataRecord(records.get(0));
	  }
	  return result;
	}
	
	/**
	 * Copies all seven values, adjusted close included, into a plain MarketData.
	 */
	private static MarketData toMarketDataRecord(MarketDataResultSetAdaptor marketdataRecord) {
	  return new MarketData(
				marketdataRecord.getDate(), 
				marketdataRecord.getOpen(), 
				marketdataRecord.getHigh(), 
				marketdataRecord.getLow(), 
				marketdataRecord.getClose(), 
				marketdataRecord.getVolume(),
				marketdataRecord.getAdjustedClose());
	}
	
	/**
	 * Requires the key "ForumDatabaseId", whose value must be a String. The value
	 * "YahooRelational" is allowed only when Yahoo is supported, and "MetaRelational" only when
	 * MetaStock is supported. Any other value throws with the value shown in brackets, and the
	 * comparison is exact and case-sensitive.
	 */
	public static ForumDataSource selectSource(Map fields) throws Exception {
	  if (!fields.containsKey("ForumDatabaseId")) {
	      throw new Exception("ForumManager, no ForumDatabaseId in the html request ");
	  }
	  String forumDatabaseId = (String)fields.get("ForumDatabaseId");
	
    ForumDataSource result = null;
    if (forumDatabaseId.equals("YahooRelational")) {
        if (!isYahooSupported()) {
            throw new Exception("The Yahoo functionality is not available in this version.");
        }
        result = YahooRelationalDatabase.INSTANCE;
    } else if (forumDatabaseId.equals("MetaRelational")) {
        if (!isMetaStockSupported()) {
            throw new Exception("The MetaStock functionality is not available in this version.");
        }
        result = MetaRelationalForumDatabase.INSTANCE;
    } else {
        throw new Exception("ForumManager, unknown ForumDatabaseId in the html request: [" + forumDatabaseId + "]");
    }
    return result;
	}
		
	/**
	 * Writes a six-row table of label and description pairs: time scale, hi/lo, period, price,
	 * volume and last traded. Price and volume each join two filter descriptions with a space. A
	 * null run falls back to a new HfsCriteria, so the table is still written.
	 */
	public static void writeHtmlTable(ForumScanRun run, PrintWriter writer) {
		
		HfsCriteria runCriteria = null;
		if (run != null) {
			runCriteria = run.getCriteria();
		}
		else {
			runCriteria = new HfsCriteria();
		}
		
    writer.println("<table class=\"collapsedBorderTable\" cellpadding=\"1\">");
    
    writer.println("<tr>");
    writer.println("<td class=\"tnwr\"><b>" + TimeScaleType.getTimeScaleKey() + " : </b></td>");
    writer.println("<td class=\"tnwr\">");
    writer.println(runCriteria.getTimeScaleFilter().getDescription());
    writer.println("</td>");
    writer.println("</tr>");

    writer.println("<tr>");
    writer.println("<td class=\"tnwr\">");
    writer.println("<b>Close is a new :</b>");
    writer.println("</td>");
    writer.println("<td class=\"tnwr\">");
    writer.println(runCriteria.getHiLoFilter().getDescription());
    writer.println("</td>");
    writer.println("</tr>");

    writer.println("<tr>");
    writer.println("<td class=\"tnwr\">");
    writer.println("<b>Screening period is :</b>");
    writer.println("</td>");
    writer.println("<td class=\"tnwr\">");
    writer.println(runCriteria.getPeriodFilter().getDescription());
    writer.println("</td>");
    writer.println("</tr>");

    writer.println("<tr>");
    writer.println("<td class=\"tnwr\">");
    writer.println("<b>Close is :</b>");
    writer.println("</td>");
    writer.println("<td class=\"tnwr\">");
    writer.println(runCriteria.getPriceAtamFilter().getDescription() + " " + runCriteria.getPriceFilter().getDescription());
    writer.println("</td>");
    writer.println("</tr>");

    writer.println("<tr>");
    writer.println("<td class=\"tnwr\">");
    writer.println("<b>Volume is :</b>");
    writer.println("</td>");
    writer.println("<td class=\"tnwr\">");
    writer.println(runCriteria.getVolumeAlamFilter().getDescription() + " " + runCriteria.getVolumeFilter().getDescription());
    writer.println("</td>");
    writer.println("</tr>");

    writer.println("<tr>");
    writer.println("<td class=\"tnwr\">");
    writer.println("<b>Last traded in :</b>");
    writer.println("</td>");
    writer.println("<td class=\"tnwr\">");
    writer.println(runCriteria.getLastTradedFilter().getDescription());
    writer.println("</td>");
    writer.println("</tr>");

  	writer.println("</table>");

	}
		
	/**
	 * Returns null when the key is absent; otherwise returns the value with leading and trailing
	 * whitespace trimmed, which may be empty.
	 */
	public static String getTrimmedParam(Map fields, String key) {
    String result = (String)fields.get(key);
    if (result != null) {
      result = result.trim();
    }
    return result;
	}
	
	/**
	 * Throws when the key is absent or the value is blank after trimming; for example, "  "
	 * becomes "" and throws.
	 */
	public static String getRequiredParam(Map fields, String key) throws Exception {
    String result = getTrimmedParam(fields, key);
    if (result == null || result.length() == 0) {
        throw new Exception("No " + key + " found in the request.");
    }
    return result;
	}
	
	  
  /**
   * The format string comes from AppConfig, and the checks below compare it exactly against fixed
   * names.
   */
  public static String getDataFormat() {
    String configFormat = AppConfig.instance.getFormat();
    return configFormat;
  }
  
  public static boolean isYahooFormat() {
    return getDataFormat().equals("YAHOOFORMAT");
  }
  
  public static boolean isDualFormat() {
    return getDataFormat().equals("DUALFORMAT");
  }
  
  /**
   * Yahoo is supported under YAHOOFORMAT or DUALFORMAT, and MetaStock under METASTOCKFORMAT or
   * DUALFORMAT; any other format supports neither, so selectSource throws for both.
   */
  public static boolean isYahooSupported() {
    boolean result = isYahooFormat() || isDualFormat();
    return result;
  }
    
  public static boolean isMetaStockSupported() {
    boolean result = getDataFormat().equals("METASTOCKFORMAT") || isDualFormat();
    return result;
  }
  
}
