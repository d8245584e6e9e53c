package com.torrorix.database.scanrun;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Contains SQL statement pertaining to <code>scan_run_parameter</code>.
 */
public final class ScanRunParameterQuery {

   private static final Logger logger = Logger.getLogger( "com.torrorix.database.table.scanRun" );

   /**
    * Returns SQL statement to select for scan Id.
    *
    * @return SQL statement
    */
   public static String selectByScanId() {
      // There is no ORDER BY, so parameters for one scan come back in no guaranteed order.
      final String sql = "SELECT * FROM " + ScanRunParameterTable.tableName() + " WHERE " + ScanRunTable.scanIdColumn() + " = ?";

      if ( logger.isLoggable( Level.FINEST ) ) {
         logger.logp( Level.FINEST, "ScanRunParameterQuery", "getScanRunParameterForScanIdPrepared", sql );
      }

      return sql;
   }

   /**
    * Returns SQL statement to insert a parameter of a run: scanId, name, value.
    *
    * @return SQL statement
    */
   public static String insertPrepared() {
      return "INSERT INTO " + ScanRunParameterTable.tableName() + " VALUES (?, ?, ?)";
   }
}
