package com.torrorix.database.scanrun;

import com.torrorix.database.forumgroup.ForumGroupTable;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Contains SQL statement pertaining to <code>scan run</code>.
 */
public final class ScanRunTable {

   private static final Logger logger = Logger.getLogger( "com.torrorix.database.table.scanRun" );

   /**
    * Returns the table name.
    *
    * @return table name
    */
   public static String tableName() {
      return "scan_run";
   }

   /**
    * Returns the scanId column name.
    *
    * @return scanId column name
    */
   public static String scanIdColumn() {
      return "scanId";
   }

   /**
    * Returns the startTime column name.
    *
    * @return startTime column name
    */
   public static String startTimeColumn() {
      return "startTime";
   }

   /**
    * Returns the endTime column name.
    *
    * @return endTime column name
    */
   public static String endTimeColumn() {
      return "endTime";
   }

   /**
    * Returns the scanned column name.
    *
    * @return scanned column name
    */
   public static String scannedColumn() {
      return "scanned";
   }

   /**
    * Returns the passed column name.
    *
    * @return passed column name
    */
   public static String passedColumn() {
      return "passed";
   }

   /**
    * Returns the show column name.
    *
    * @return show column name
    */
   public static String showColumn() {
      // Both ScanRunQuery filters and the scan_run_idx index depend on this name.
      return "show";
   }

   /**
    * Returns DDL to drop <code>scan_run</code>.
    *
    * @return DDL
    */
   public static String dropSql() {
      return "DROP TABLE scan_run";
   }

   /**
    * Returns DDL to create <code>scan_run</code>.
    *
    * @return DDL
    */
   public static String createTableSql() {
      // scanId is GENERATED ALWAYS, so inserts must leave it out; values start at 1 and rise by 1.
      // show is the only nullable flag column, and rows where it is NULL match no show filter.
      // note has no name method and is not read by ScanRunResultSetAdaptor.
      final String sql = "CREATE TABLE scan_run ("
         + scanIdColumn() + " INT NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), "
         + startTimeColumn() + " TIMESTAMP NOT NULL, "
         + endTimeColumn() + " TIMESTAMP NOT NULL, "
         + ForumGroupTable.getForumGroupIdColumn() + " INT NOT NULL, "
         + scannedColumn() + " INT NOT NULL, "
         + passedColumn() + " INT NOT NULL, "
         + showColumn() + " CHAR(1), "
         + "note" + " VARCHAR(250), "
         + " CONSTRAINT " + "scan_run" + "_pk PRIMARY KEY (" + scanIdColumn() + "))";

      // There is no isLoggable guard; logp drops the record below FINEST.
      logger.logp( Level.FINEST, "ScanRunTable", "createTableSql", sql );

      return sql;
   }

   /**
    * Returns SQL statement to create index on <code>scan_run</code>.
    *
    * @return DDL
    */
   public static String createIndexSql() {
      // This index serves the show filter with newest-first ordering used by
      // selectHistoryForShown, and the show filter in selectLatestShownScanId.
      return "CREATE INDEX scan_run_idx ON scan_run (" + showColumn() + ", " + scanIdColumn() + " DESC)";
   }

}
