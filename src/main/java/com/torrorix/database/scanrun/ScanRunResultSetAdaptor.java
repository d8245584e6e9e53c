package com.torrorix.database.scanrun;

import com.torrorix.database.ResultSetAdaptor;
import com.torrorix.database.exception.DataReadException;
import com.torrorix.database.forumgroup.ForumGroupTable;

import java.sql.ResultSet;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Grabs <code>scan_run</code> from JDBC result sets.
 */
public final class ScanRunResultSetAdaptor implements ResultSetAdaptor {

   private static final Logger logger = Logger.getLogger( "com.torrorix.database.table.scanRun" );
   private int                 scanId;
   private Date                startTime;
   private Date                endTime;
   private String              forumGroupId;
   private int                 scanned;
   private int                 passed;

   @Override
   public final ResultSetAdaptor create() {
      return new ScanRunResultSetAdaptor();
   }

   @Override
   public final void populate( final ResultSet resultSet ) {
      try {
         // Columns are read by name; the show and note columns are not read.
         this.scanId = resultSet.getInt( ScanRunTable.scanIdColumn() );
         // getTimestamp keeps the time of day. Both time columns are NOT NULL, so a scan_run row
         // never yields null here.
         this.startTime = resultSet.getTimestamp( ScanRunTable.startTimeColumn() );
         this.endTime = resultSet.getTimestamp( ScanRunTable.endTimeColumn() );
         // forumGroupId is an INT column but is read as a string.
         this.forumGroupId = resultSet.getString( ForumGroupTable.getForumGroupIdColumn() );
         this.scanned = resultSet.getInt( ScanRunTable.scannedColumn() );
         this.passed = resultSet.getInt( ScanRunTable.passedColumn() );
      } catch ( final Exception e ) {
         // Any read failure is logged at SEVERE with only its message, and a DataReadException is
         // thrown.
         ScanRunResultSetAdaptor.logger.logp( Level.SEVERE, "ScanRunResultSetAdaptor", "setValues", e.getMessage() );
         throw new DataReadException();
      }
   }

   /**
    * Returns end time.
    *
    * @return end time
    */
   public final Date getEndTime() {
      return this.endTime;
   }

   /**
    * Returns scan Id.
    *
    * @return scan Id
    */
   public final int getScanId() {
      return this.scanId;
   }

   /**
    * Returns start time
    *
    * @return start time
    */
   public final Date getStartTime() {
      return this.startTime;
   }

   /**
    * Returns forum group Id.
    *
    * @return forum group Id
    */
   public final String getForumGroupId() {
      return this.forumGroupId;
   }

   /**
    * Returns number of passed.
    *
    * @return number passed
    */
   public final int getPassed() {
      return this.passed;
   }

   /**
    * Returns number of scanned.
    *
    * @return number scanned
    */
   public final int getScanned() {
      return this.scanned;
   }
}
