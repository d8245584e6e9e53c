package com.torrorix.database.scanrun;

import com.torrorix.database.forum.ForumTable;
import com.torrorix.database.forumgroup.ForumGroupTable;
import com.torrorix.database.query.SimpleForumQuery;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Contains SQL statement pertaining to <code>scan_run</code>.
 */
public final class ScanRunQuery {

   private static final Logger logger = Logger.getLogger( "com.torrorix.database.table.scanRun" );

   /**
    * Returns SQL statement to select for history for scan Id.
    *
    * @return SQL statement
    */
   public static String selectByScanId() {
      // scanId is the primary key, so at most one row matches.
      final String sql = "SELECT * FROM " + ScanRunTable.tableName() + " WHERE " + ScanRunTable.scanIdColumn() + " = ?";

      if ( logger.isLoggable( Level.FINEST ) ) {
         logger.logp( Level.FINEST, "ScanRunQuery", "getScanRunForScanIdPrepared", sql );
      }

      return sql;
   }

   /**
    * Returns SQL statement to select for history for shown.
    *
    * @return SQL statement
    */
   public static String selectHistoryForShown() {
      // Newest scans come first. The filter plus descending scanId matches the scan_run_idx index
      // on (show, scanId DESC).
      final String sql = "SELECT * FROM " + ScanRunTable.tableName() + " WHERE " + ScanRunTable.showColumn() + " = ? ORDER BY " + ScanRunTable.scanIdColumn() + " DESC ";

      if ( logger.isLoggable( Level.FINEST ) ) {
         logger.logp( Level.FINEST, "ScanRunQuery", "getScanRunHistoryForShownPrepared", sql );
      }

      return sql;
   }

   /**
    * Returns SQL statement to set show status.
    *
    * @return SQL statement
    */
   public static String updateShowStatus() {
      // Bind the new show value first, then the scan id.
      final String sql = "UPDATE " + ScanRunTable.tableName() + " SET " + ScanRunTable.showColumn() + " = ? WHERE " + ScanRunTable.scanIdColumn() + " = ?";

      if ( logger.isLoggable( Level.FINEST ) ) {
         logger.logp( Level.FINEST, "ScanRunQuery", "updateScanRunHistoryShowStatus", sql );
      }

      return sql;
   }

   /**
    * Returns SQL statement to select the latest shown scan Id.
    *
    * @return SQL statement
    */
   public static String selectLatestShownScanId() {
      // The literal 'Y' is inlined. This appends a WHERE clause to the statement from selectMax,
      // so that statement must not already contain one. Rows whose show is NULL never match.
      return SimpleForumQuery.selectMax( ScanRunTable.tableName(), ScanRunTable.scanIdColumn() )
         + " WHERE " + ScanRunTable.showColumn() + " = 'Y'";
   }

   /**
    * Returns SQL statement to insert a shown run; scanId is generated.
    *
    * @return SQL statement
    */
   public static String insertPrepared() {
      return "INSERT INTO " + ScanRunTable.tableName() + " (" + ScanRunTable.startTimeColumn() + ", " + ScanRunTable.endTimeColumn() + ", "
         + ForumGroupTable.getForumGroupIdColumn() + ", " + ScanRunTable.scannedColumn() + ", " + ScanRunTable.passedColumn() + ", "
         + ScanRunTable.showColumn() + ") VALUES (?, ?, ?, ?, ?, ?)";
   }

   /**
    * Returns SQL statement to insert a forum that passed a run.
    *
    * @return SQL statement
    */
   public static String insertOutputPrepared() {
      return "INSERT INTO scan_run_output (" + ScanRunTable.scanIdColumn() + ", " + ForumTable.getForumIdColumn() + ") VALUES (?, ?)";
   }

   /**
    * Returns SQL statement to select the forums that passed a run, for scan Id.
    *
    * @return SQL statement
    */
   public static String selectOutputForums() {
      return "SELECT f.* FROM " + ForumTable.getTableName() + " f, scan_run_output o WHERE o." + ForumTable.getForumIdColumn()
         + " = f." + ForumTable.getForumIdColumn() + " AND o." + ScanRunTable.scanIdColumn() + " = ? ORDER BY f." + ForumTable.getSymbolColumn();
   }

}
