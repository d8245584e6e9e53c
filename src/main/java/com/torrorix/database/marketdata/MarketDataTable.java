package com.torrorix.database.marketdata;

import com.torrorix.database.forum.ForumTable;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Contains SQL statement pertaining to <code>market data</code>
 */
public final class MarketDataTable {

   private static final Logger logger = Logger.getLogger( "com.torrorix.database.table.marketData" );

   /**
    * Returns the table name.
    *
    * @return table name
    */
   public static String tableName() {
      return "market_data";
   }

   /**
    * Returns the date column name.
    *
    * @return date column name
    */
   public static String dateColumn() {
      // The queries in MarketDataQuery build their date filter and ordering from this name.
      return "date";
   }

   /**
    * Returns DDL to drop <code>market data</code>.
    *
    * @return DDL
    */
   public static String dropSql() {
      return "DROP TABLE market_data";
   }

   /**
    * Returns DDL to create <code>market data</code>.
    *
    * @return SQL
    */
   public static String createTableSql() {
      // "open" and "close" are quoted, and quoted identifiers keep their exact case, so other SQL
      // naming them must quote them too. The key (forumId, date) allows one row per forum per
      // date, so inserting a duplicate date fails.
      final String sql = "CREATE TABLE market_data ("
         + ForumTable.getForumIdColumn() + " INT NOT NULL " + " CONSTRAINT " + "market_data" + '_' + ForumTable.getForumIdColumn() + "_fk REFERENCES " + ForumTable.getTableName()
         + ',' + dateColumn() + " DATE NOT NULL, \"open\" DOUBLE NOT NULL, high DOUBLE NOT NULL, low DOUBLE NOT NULL, \"close\" DOUBLE NOT NULL, volume DOUBLE NOT NULL, " +
         "adjustedClose DOUBLE" + ", "
         + " CONSTRAINT " + "market_data" + "_pk PRIMARY KEY (" + ForumTable.getForumIdColumn() + ", " + dateColumn() + "))";

      if ( logger.isLoggable( Level.FINEST ) ) {
         logger.logp( Level.FINEST, "MarketDataTable", "createTableSql", sql );
      }

      return sql;
   }
}
