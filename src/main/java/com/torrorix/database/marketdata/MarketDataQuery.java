package com.torrorix.database.marketdata;

import com.torrorix.database.forum.ForumTable;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Contains SQL statement pertaining to <code>market_data</code>.
 */
public final class MarketDataQuery {

   private static final Logger logger = Logger.getLogger( "com.torrorix.database.table.marketData" );

   /**
    * Returns base SQL statement for market data queries.
    *
    * @return SQL
    */
   private static String marketDataPredicate() {
      // This is a shared prefix that ends in the forum id predicate. Callers append ORDER BY or
      // AND, so nothing may follow the WHERE clause here. At FINEST it logs each time, so composed
      // queries log twice.
      final String predicateSql = "SELECT * FROM " + MarketDataTable.tableName() + " WHERE " + ForumTable.getForumIdColumn() + " = ?";

      if ( logger.isLoggable( Level.FINEST ) ) {
         logger.logp( Level.FINEST, "MarketDataQuery", "marketDataPredicateForForumIdPrepared", predicateSql );
      }

      return predicateSql;
   }

   /**
    * Returns SQL statement to select for forum Id for forum as at date.
    *
    * @return SQL statement
    */
   public static String selectForForumIdOrderedByDate() {
      // Rows come back in ascending date order for one forum id.
      final String query = marketDataPredicate() + " ORDER BY " + MarketDataTable.dateColumn();

      if ( logger.isLoggable( Level.FINEST ) ) {
         logger.logp( Level.FINEST, "MarketDataQuery", "getMarketDataForForumIdForAsAtDatePrepared", query );
      }

      return query;
   }

   /**
    * Returns SQL statement to select for forum Id for forum for date.
    *
    * @return SQL statement
    */
   public static String selectForForumIdAndDate() {
      // Two placeholders: forum id first, then the date.
      final String query = marketDataPredicate() + " AND " + MarketDataTable.dateColumn() + " = ?";

      if ( logger.isLoggable( Level.FINEST ) ) {
         logger.logp( Level.FINEST, "MarketDataQuery", "getMarketDataForForumIdForDatePrepared", query );
      }

      return query;
   }

   /**
    * Returns SQL statement to insert market data.
    *
    * @return SQL statement
    */
   public static String insertMarketData() {
      // Eight positional values in createTableSql order: forumId, date, open, high, low, close,
      // volume, adjustedClose.
      final String sql = "INSERT INTO " + MarketDataTable.tableName() + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)";

      if ( logger.isLoggable( Level.FINEST ) ) {
         logger.logp( Level.FINEST, "MarketDataQuery", "insertMarketDataPrepared", sql );
      }

      return sql;
   }

   /**
    * Returns SQL statement to delete market data for forum.
    *
    * @return SQL statement
    */
   public static String deleteForForumId() {
      // This removes every dated row for the forum, not one day.
      final String query = "DELETE FROM " + MarketDataTable.tableName() + " WHERE " + ForumTable.getForumIdColumn() + " = ?";

      if ( logger.isLoggable( Level.FINEST ) ) {
         logger.logp( Level.FINEST, "MarketDataQuery", "deleteMarketDataForForumIdPrepared", query );
      }

      return query;
   }

   /**
    * Returns SQL statement to select for last download date for forum.
    *
    * @return SQL statement
    */
   public static String selectLastDownloadDate() {
      // MAX always yields one row. If the forum has no market data, the value in that row is SQL
      // NULL.
      final String query = "SELECT MAX(" + MarketDataTable.dateColumn() + ") FROM " + MarketDataTable.tableName() + " WHERE " + ForumTable.getForumIdColumn() + " = ?";

      if ( logger.isLoggable( Level.FINEST ) ) {
         logger.logp( Level.FINEST, "MarketDataQuery", "getLastDownloadDateForForumIdPrepared", query );
      }

      return query;
   }
}
