package com.torrorix.database.index;

import com.torrorix.database.forum.ForumTable;
import com.torrorix.database.forumgroup.ForumGroupTable;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Contains SQL statement pertaining to <code>index</code>.
 */
public final class IndexQuery {

   private static final Logger logger = Logger.getLogger( "com.torrorix.database.table.index" );

   /**
    * Returns SQL statement to select for forum id.
    *
    * @return SQL statement
    */
   public static String selectByForumId() {
      // Selects every column for one forum; the single placeholder takes the forum id.
      final String sql = "SELECT * FROM " + IndexTable.tableName() + " WHERE " + ForumTable.getForumIdColumn() + " = ?";

      if ( logger.isLoggable( Level.FINEST ) ) {
         logger.logp( Level.FINEST, "IndexQuery", "getIndexForForumIdPrepared", sql );
      }

      return sql;
   }

   /**
    * Returns SQL statement to select for forum group Id.
    *
    * @return SQL statement
    */
   public static String selectByForumGroupId() {
      final String sql = "SELECT * FROM " + IndexTable.tableName() + " WHERE " + ForumGroupTable.getForumGroupIdColumn() + " = ?";

      if ( logger.isLoggable( Level.FINEST ) ) {
         logger.logp( Level.FINEST, "IndexQuery", "getForIndexForumGroupIdPrepared", sql );
      }

      return sql;
   }

   /**
    * Returns SQL statement to select for forum group Id in exchange.
    *
    * @return SQL statement
    */
   public static String selectByExchangeForumGroupId() {
      // This filters on the exchange forum group id column, not the forum group id that is the
      // table's primary key, so several rows can match.
      final String sql = "SELECT * FROM " + IndexTable.tableName() + " WHERE " + IndexTable.exchangeForumGroupIdColumn() + " = ?";

      if ( logger.isLoggable( Level.FINEST ) ) {
         logger.logp( Level.FINEST, "IndexQuery", "getForIndexForumGroupId", sql );
      }

      return sql;
   }

   /**
    * Returns SQL statement to update index for forums.
    *
    * @return SQL statement
    */
   public static String updateDownloadActiveByForumId() {
      // Bind order is exchange forum group id, then download active flag, then forum id. Every row
      // for that forum id is updated.
      final String sql = "UPDATE " + IndexTable.tableName() + " SET " + IndexTable.exchangeForumGroupIdColumn() + " = ?, " + IndexTable.downloadActiveColumn() + " = ? WHERE " + ForumTable.getForumIdColumn() + " = ?";

      if ( logger.isLoggable( Level.FINEST ) ) {
         logger.logp( Level.FINEST, "IndexQuery", "updateDownloadActiveForForumIdForDownloadActivePrepared", sql );
      }

      return sql;
   }

   /**
    * Returns SQL statement to insert index.
    *
    * @return SQL statement
    */
   public static String insertQuery() {
      // There is no column list, so values bind by position in the order createTableSql declares
      // them: exchangeForumGroupId, forumGroupId, forumId, downloadActive.
      // IndexInsertStatement.prepare binds in that order.
      final String sql = "INSERT INTO " + IndexTable.tableName() + " VALUES (?, ?, ?, ?)";

      if ( logger.isLoggable( Level.FINEST ) ) {
         logger.logp( Level.FINEST, "IndexQuery", "insertIndexPrepared", sql );
      }

      return sql;
   }
}
