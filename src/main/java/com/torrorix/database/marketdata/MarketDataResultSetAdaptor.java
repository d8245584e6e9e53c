package com.torrorix.database.marketdata;

import com.torrorix.database.ResultSetAdaptor;
import com.torrorix.database.exception.DataReadException;

import java.sql.ResultSet;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Grabs <code>market_data</code> from JDBC result sets.
 */
public final class MarketDataResultSetAdaptor implements ResultSetAdaptor {

   private static final Logger logger = Logger.getLogger( "com.torrorix.database.table.marketData" );
   private Date                date;
   private double              open;
   private double              high;
   private double              low;
   private double              close;
   private double              volume;
   private double              adjustedClose;

   @Override
   public final ResultSetAdaptor create() {
      return new MarketDataResultSetAdaptor();
   }

   @Override
   public final void populate( final ResultSet resultSet ) {
      try {
         // Columns are read by position, not by name. Column 1 is forumId and is skipped; columns
         // 2 to 8 follow MarketDataTable.createTableSql. Reordering the table columns would put
         // values in the wrong fields without any error.
         this.date = resultSet.getDate( 2 );
         this.open = resultSet.getDouble( 3 );
         this.high = resultSet.getDouble( 4 );
         this.low = resultSet.getDouble( 5 );
         this.close = resultSet.getDouble( 6 );
         this.volume = resultSet.getDouble( 7 );
         // adjustedClose is the only nullable column. getDouble returns 0 for SQL NULL, so a
         // missing adjusted close reads as 0.0.
         this.adjustedClose = resultSet.getDouble( 8 );
      } catch ( final Exception e ) {
         // Only the exception's message is logged before the DataReadException is thrown.
         MarketDataResultSetAdaptor.logger.logp( Level.SEVERE, "MarketDataResultSetAdaptor", "setValues", e.getMessage() );
         throw new DataReadException();
      }
   }

   /**
    * Returns date.
    *
    * @return date
    */
   public final Date getDate() {
      return this.date;
   }

   /**
    * Returns open price.
    *
    * @return open price
    */
   public final double getOpen() {
      return this.open;
   }

   /**
    * Returns high price.
    *
    * @return high price
    */
   public final double getHigh() {
      return this.high;
   }

   /**
    * Returns low price.
    *
    * @return low price
    */
   public final double getLow() {
      return this.low;
   }

   /**
    * Returns close price.
    *
    * @return close price
    */
   public final double getClose() {
      return this.close;
   }

   /**
    * Returns volume.
    *
    * @return volume
    */
   public final double getVolume() {
      return this.volume;
   }

   /**
    * Returns adjusted closing price.
    *
    * @return adjusted closing price
    */
   public final double getAdjustedClose() {
      return this.adjustedClose;
   }
}
