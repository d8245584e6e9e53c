package com.torrorix.database.table.directoryForumGroup;

import com.torrorix.database.query.SimpleForumQuery;
import com.torrorix.database.forum.ForumTable;
import com.torrorix.database.forumgroup.ForumGroupTable;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stores the SQL statements to manipulate the {@code directory_forum_group} table in the database.
 */
public final class DirectoryForumGroupQuery
{
    private static final Logger logger = Logger.getLogger("com.torrorix.database.table.directoryForumGroup");

    /**
     * Returns the directory forum group for the given forum id. Uses a prepared statement.
     */
    public static String selectByForumId()
    {
        // Joins on the forum group id and selects only the directory_forum_group columns that the
        // adaptor reads. The single '?' is the forum id, bound at index 1. That column is left
        // unqualified, and directory_forum_group as created here has only the forum group id and
        // name columns.
        final String sql =
                "SELECT dfg.* FROM " + DirectoryForumGroupTable.getTableName() + " dfg, " + ForumGroupTable.getTableName()
                + " fg WHERE fg." + ForumGroupTable.getForumGroupIdColumn() + " = dfg."
                + ForumGroupTable.getForumGroupIdColumn() + " AND " + ForumTable.getForumIdColumn()
                + " = ?";

        if (logger.isLoggable(Level.FINEST))
        {
            logger.logp(Level.FINEST, "DirectoryForumGroupQuery",
                        "getDirectoryForumGroupForForumIdPrepared", sql);
        }
        return sql;
    }

    /**
     * Returns all rows, ordered by the name column.
     */
    public static String selectAllOrderByName()
    {
        // ORDER BY is appended to the plain SELECT from selectAll, so it applies to every row in
        // the table.
        final String sql =
            SimpleForumQuery.selectAll(DirectoryForumGroupTable.getTableName()) + " ORDER BY " + DirectoryForumGroupTable.getNameColumn();

        if (logger.isLoggable(Level.FINEST)) {
            logger.logp(Level.FINEST, "DirectoryForumGroupQuery", "getAllRowsOrderByName", sql);
        }
        return sql;
    }
}
