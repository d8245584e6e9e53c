/*
 * Saves a forum's MarketData records by running a MarketDataInserter batch over them.
 */
package com.torrorix.datasource.marketdata;

import java.util.List;

public class MarketDataWriter {
  
  public void insertRecords(String forum, List records) {
    new MarketDataInserter(forum, records).runBatch();
  }

}
