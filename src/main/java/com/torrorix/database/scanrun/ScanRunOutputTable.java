/*
 * Builds the DDL for scan_run_output, a table of scan Id and forum Id pairs. The scan Id
 * references scan_run with ON DELETE CASCADE, so deleting a run also deletes its output rows,
 * while the forum Id reference has no cascade.
 */
package com.torrorix.database.scanrun;

import com.torrorix.database.forum.ForumTable;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Contains SQL statement pertaining to <code>scan_run_output</code>.
 */
public final class ScanRunOutputTable {

   private static final Logger logger = Logger.getLogger( "com.torrorix.database.table.scanRun" );

   /**
    * Returns DDL to drop <code>scan_run_output</code>.
    *
    * @return DDL
    */
   public static String dropSql() {
      return "DROP TABLE scan_run_output";
   }

   /**
    * Returns DDL to create <code>scan_run_output</code>.
    *
    * @return DDL
    */
   public static String createTableSql() {
      // No primary key is declared, so nothing stops the same forum from being recorded twice for
      // one run.
      final String sql = "CREATE TABLE scan_run_output ("
         + ScanRunTable.scanIdColumn() + " INT NOT NULL" + " CONSTRAINT scan_run_output_" + ScanRunTable.scanIdColumn() + "_fk REFERENCES " + ScanRunTable.tableName() + " ON DELETE CASCADE,"
         + ForumTable.getForumIdColumn() + " INT NOT NULL " + " CONSTRAINT scan_run_output_" + ForumTable.getForumIdColumn() + "_fk REFERENCES " + ForumTable.getTableName() + ")";

      // There is no isLoggable guard here; logp itself drops the message unless FINEST is enabled.
      logger.logp( Level.FINEST, "ScanRunOutputTable", "createTableSql", sql );

      return sql;
   }
}
