package com.torrorix.database.scanrun;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Contains SQL statement pertaining to <code>scan_run_parameter</code>.
 */
public final class ScanRunParameterTable {

   private static final Logger logger = Logger.getLogger( "com.torrorix.database.table.scanRun" );

   /**
    * Returns the table name.
    *
    * @return table name
    */
   public static String tableName() {
      return "scan_run_parameter";
   }

   /**
    * Returns the name column name.
    *
    * @return name column name
    */
   public static String nameColumn() {
      // The result set adaptor reads this column by this name.
      return "name";
   }

   /**
    * Returns the value column name.
    *
    * @return value column name
    */
   public static String valueColumn() {
      return "value";
   }

   /**
    * Returns DDL to drop <code>scan_run_parameter</code>.
    *
    * @return DDL
    */
   public static String dropSql() {
      return "DROP TABLE scan_run_parameter";
   }

   /**
    * Returns DDL to create <code>scan_run_parameter</code>.
    *
    * @return DDL
    */
   public static String createTableSql() {
      // There is no primary key, so one scan may hold the same name more than once. Rows are
      // deleted with their scan_run row. Names over 200 characters or values over 100 are rejected
      // by the column sizes.
      final String sql = "CREATE TABLE scan_run_parameter ("
         + ScanRunTable.scanIdColumn() + " INT NOT NULL" + " CONSTRAINT scan_run_parameter_" + ScanRunTable.scanIdColumn() + "_fk REFERENCES " + ScanRunTable.tableName() + " ON DELETE CASCADE,"
         + nameColumn() + " VARCHAR(200) NOT NULL, "
         + valueColumn() + " VARCHAR(100) NOT NULL)";

      logger.logp( Level.FINEST, "ScanRunParameterTable", "createTableSql", sql );

      return sql;
   }
}
