/*
 * Inserts one row into the index table that links an exchange forum group Id and a forum Id to a
 * newly assigned forum group Id, with the download flag set to Y. The forum group Id stays -1
 * until prepare runs, so getForumGroupId means something only after the statement has been
 * prepared.
 */
package com.torrorix.database.index;

import com.torrorix.database.FinancialForumRelationalDatabase;
import com.torrorix.database.query.QueryUpdater;

import java.sql.SQLException;

/**
 * Statement for <code>insert</code> to <code>index</code>.
 */
public final class IndexInsertStatement extends QueryUpdater {

   private final String exchangeForumGroupId;
   private final String forumId;
   private int          forumGroupId;

   public IndexInsertStatement( final String exchangeForumGroupId, final String forumId ) {
      super( IndexQuery.insertQuery() );
      this.exchangeForumGroupId = exchangeForumGroupId;
      this.forumId = forumId;
      this.forumGroupId = -1;
   }

   @Override
   protected final String describe() {
      return "[exchangeForumGroupId=" + this.exchangeForumGroupId + ", forumId=" + this.forumId + ", forumGroupId=" + this.forumGroupId + ']';
   }

   @Override
   protected final void prepare() throws SQLException {
      this.forumGroupId = FinancialForumRelationalDatabase.instance.nextForumGroupId();
      // The insert names no columns, so these four bindings must follow the table's column order:
      // exchangeForumGroupId, forumGroupId, forumId, downloadActive.
      getStatement().setInt( nextIndex(), Integer.parseInt( this.exchangeForumGroupId ) );
      getStatement().setInt( nextIndex(), this.forumGroupId );
      getStatement().setInt( nextIndex(), Integer.parseInt( this.forumId ) );
      getStatement().setString( nextIndex(), "Y" );
   }

   /**
    * Returns assigned forum group Id.
    *
    * @return forum group Id
    */
   public final int getForumGroupId() {
      return this.forumGroupId;
   }
}
