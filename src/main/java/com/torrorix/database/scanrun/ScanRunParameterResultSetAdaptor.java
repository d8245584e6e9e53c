/*
 * Reads one scan run parameter row, a name and value pair, from a JDBC result set by column name.
 * create returns a new adaptor for each row.
 */
package com.torrorix.database.scanrun;

import com.torrorix.database.ResultSetAdaptor;
import com.torrorix.database.exception.DataReadException;

import java.sql.ResultSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Grabs <code>scan_run_parameter</code> from JDBC result sets.
 */
public final class ScanRunParameterResultSetAdaptor implements ResultSetAdaptor {

   private static final Logger logger = Logger.getLogger( "com.torrorix.database.table.scanRun" );
   private String              name;
   private String              value;

   @Override
   public final ResultSetAdaptor create() {
      return new ScanRunParameterResultSetAdaptor();
   }

   @Override
   public final void populate( final ResultSet resultSet ) {

      // Both fields are cleared first, so that if a read fails part way, the adaptor holds no
      // values left over from an earlier row.
      this.name = null;
      this.value = null;

      try {
         // The scan Id is read and thrown away, but the read still fails, and so raises
         // DataReadException, if the result set has no scanId column.
         resultSet.getInt( ScanRunTable.scanIdColumn() );
         this.name = resultSet.getString( ScanRunParameterTable.nameColumn() );
         this.value = resultSet.getString( ScanRunParameterTable.valueColumn() );
      } catch ( final Exception e ) {
         // The error is logged here because the DataReadException thrown next carries no message
         // or cause.
         ScanRunParameterResultSetAdaptor.logger.logp( Level.SEVERE, "ScanRunParameterResultSetAdaptor", "setValues", e.getMessage() );
         throw new DataReadException();
      }
   }

   /**
    * Returns name.
    *
    * @return name
    */
   public final String getName() {
      return this.name;
   }

   /**
    * Returns value.
    *
    * @return value
    */
   public final String getValue() {
      return this.value;
   }
}
