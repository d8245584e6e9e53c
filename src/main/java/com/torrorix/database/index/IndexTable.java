package com.torrorix.database.index;

import com.torrorix.database.forum.ForumTable;
import com.torrorix.database.forumgroup.ForumGroupTable;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Contains SQL statement pertaining to <code>index</code>.
 */
public final class IndexTable {

   private static final Logger logger = Logger.getLogger( "com.torrorix.database.table.index" );

   /**
    * Returns the table name.
    *
    * @return table name
    */
   public static String tableName() {
      // dropSql and createTableSql write "index" literally rather than calling this method, so a
      // rename must change all three.
      return "index";
   }

   /**
    * Returns the downloadActive column name.
    *
    * @return downloadActive column name
    */
   public static String downloadActiveColumn() {
      return "downloadActive";
   }

   /**
    * Returns the exchangeForumGroupId column name.
    *
    * @return exchangeForumGroupId column name
    */
   public static String exchangeForumGroupIdColumn() {
      return "exchangeForumGroupId";
   }

   /**
    * Returns DDL to drop <code>index</code>.
    *
    * @return DDL
    */
   public static String dropSql() {
      return "DROP TABLE index";
   }

   /**
    * Returns DDL to create <code>index</code>.
    *
    * @return SQL
    */
   public static String createTableSql() {
      // Column order here fixes the positional order for IndexQuery.insertQuery. The primary key
      // is forumGroupId alone, so a forum group id occurs once. forumId must exist in the forum
      // table.
      final String sql = "CREATE TABLE index ("
         + exchangeForumGroupIdColumn() + " INT NOT NULL, "
         + ForumGroupTable.getForumGroupIdColumn() + " INT NOT NULL, "
         + ForumTable.getForumIdColumn() + " INT NOT NULL " + " CONSTRAINT index" + '_' + ForumTable.getForumIdColumn() + "_fk REFERENCES " + ForumTable.getTableName()
         + ',' + downloadActiveColumn() + " CHAR(1) NOT NULL, "
         + " CONSTRAINT " + "index" + "_pk PRIMARY KEY (" + ForumGroupTable.getForumGroupIdColumn() + "))";

      if ( logger.isLoggable( Level.FINEST ) ) {
         logger.logp( Level.FINEST, "IndexTable", "createTableSql", sql );
      }

      return sql;
   }
}
