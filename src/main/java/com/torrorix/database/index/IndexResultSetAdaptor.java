/*
 * Copies one index row from a JDBC result set into four strings, looked up by column name, and
 * exposes them through getters. The integer columns are also read as strings. create returns a
 * new, empty adaptor, so a caller can fill one instance per row; populate overwrites every field
 * from the current row.
 */
package com.torrorix.database.index;

import com.torrorix.database.ResultSetAdaptor;
import com.torrorix.database.exception.DataReadException;
import com.torrorix.database.forum.ForumTable;
import com.torrorix.database.forumgroup.ForumGroupTable;

import java.sql.ResultSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Grabs <code>index</code> from JDBC result sets.
 */
public final class IndexResultSetAdaptor implements ResultSetAdaptor {

   private static final Logger logger = Logger.getLogger( "com.torrorix.database.table.index" );
   private String              exchangeForumGroupId;
   private String              forumGroupId;
   private String              forumId;
   private String              downloadActive;

   @Override
   public final ResultSetAdaptor create() {
      return new IndexResultSetAdaptor();
   }

   @Override
   public final void populate( final ResultSet resultSet ) {
      try {
         // These names are the ones IndexTable uses to build the table, so renaming a column there
         // must be matched here.
         this.exchangeForumGroupId = resultSet.getString( IndexTable.exchangeForumGroupIdColumn() );
         this.forumGroupId = resultSet.getString( ForumGroupTable.getForumGroupIdColumn() );
         this.forumId = resultSet.getString( ForumTable.getForumIdColumn() );
         this.downloadActive = resultSet.getString( IndexTable.downloadActiveColumn() );
      } catch ( final Exception e ) {
         // Any failure, such as a missing column or a closed result set, is logged at SEVERE and
         // turned into a DataReadException built with no message or cause, so this log holds the
         // only record of the original error.
         IndexResultSetAdaptor.logger.logp( Level.SEVERE, "IndexResultSetAdaptor", "setValues", e.getMessage() );
         throw new DataReadException();
      }
   }

   /**
    * Returns forum group Id in exchange.
    *
    * @return forum group Id
    */
   public final String getExchangeForumGroupId() {
      return this.exchangeForumGroupId;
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
    * Returns forum Id.
    *
    * @return forum Id
    */
   public final String getForumId() {
      return this.forumId;
   }

   /**
    * Returns download active flag.
    *
    * @return download active flag
    */
   public final String getDownloadActive() {
      return this.downloadActive;
   }
}
