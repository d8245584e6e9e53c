/*
 * Maps one result-set row onto an object holding a forum group id and a name.
 * QueryExecutor.runQuery calls create on a prototype instance once per row, then calls populate
 * while the cursor is on that row, and collects the filled objects.
 */
package com.torrorix.database.table.directoryForumGroup;

import com.torrorix.database.ResultSetAdaptor;
import com.torrorix.database.exception.DataReadException;
import com.torrorix.database.forumgroup.ForumGroupTable;

import java.sql.ResultSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class DirectoryForumGroupResultSetAdaptor implements ResultSetAdaptor
{
    private static final Logger logger = Logger.getLogger("com.torrorix.database.table.directoryForumGroup");
    private String forumGroupId;
    private String name;

    @Override
    public final ResultSetAdaptor create()
    {
        // Returns a fresh, empty instance so that each row gets its own object and the prototype
        // is never overwritten.
        return new DirectoryForumGroupResultSetAdaptor();
    }

    @Override
    public final void populate(ResultSet resultSet)
    {
        try
        {
            // Columns are read by name, so the query must return both the forum group id column
            // and the name column. The id is read as a string even though the table stores it as
            // INT.
            forumGroupId = resultSet.getString(ForumGroupTable.getForumGroupIdColumn());
            name = resultSet.getString(DirectoryForumGroupTable.getNameColumn());
        }
        catch (final Exception e)
        {
            // Any failure, including a missing column, is logged and rethrown as an unchecked
            // DataReadException.
            logger.logp(Level.SEVERE, "DirectoryForumGroupResultSetAdaptor", "setValues",
                        e.getMessage());
            throw new DataReadException();
        }
    }

    /**
     * Returns the forumGroupId from the latest retrieved row.
     * @return the forumGroupId
     */
    public final String getForumGroupId()
    {
        return forumGroupId;
    }

    /**
     * Returns the name from the latest retrieved row.
     * @return the name
     */
    public final String getName()
    {
        return name;
    }
}
