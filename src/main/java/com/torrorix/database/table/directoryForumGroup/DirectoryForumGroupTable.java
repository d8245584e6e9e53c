/*
 * Supplies the table name, the name column and the DDL strings for the directory_forum_group
 * table: create, drop, and a unique index on the name column. DirectoryForumGroupQuery builds its
 * SQL from getTableName and getNameColumn, so changing a constant here changes those queries too.
 */
package com.torrorix.database.table.directoryForumGroup;

import com.torrorix.database.forumgroup.ForumGroupTable;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides SQL for the {@code directory_forum_group} table in the database.
 */
public final class DirectoryForumGroupTable
{
    private static final Logger logger = Logger.getLogger("com.torrorix.database.table.directoryForumGroup");

    private static final String DIRECTORY_FORUM_GROUP = "directory_forum_group";

    private static final String NAME = "name";

    public static String dropTableSql()
    {
        return "DROP TABLE " + getTableName();
    }

    /**
     * Returns SQL for creating the {@code directory_forum_group} table.
     * Creates the NAME column NOT NULL.
     */
    public static String createTableSql()
    {

        // The forum group id is the whole primary key, so each forum group has at most one row
        // here. The table name is written out literally instead of through getTableName, so
        // renaming it means editing this string as well as the constant.
        final String create =
                "CREATE TABLE "
                        + "directory_forum_group ("
                        + ForumGroupTable.getForumGroupIdColumn()
                        + " INT NOT NULL, "
                        + NAME
                        + " VARCHAR(300) NOT NULL, "
                        + " CONSTRAINT "
                        + "directory_forum_group_pk PRIMARY KEY ("
                        + ForumGroupTable.getForumGroupIdColumn()
                        + ")"
                        + ")";

        if (logger.isLoggable(Level.FINEST))
        {
            logger.logp(Level.FINEST, "DirectoryForumGroupTable", "createTableSql", create);
        }
        return create;
    }

    /**
     * Creates a unique index on the NAME column.
     */
    public static String createIndexSql() {
        // Run this only after the table exists. Together with the NOT NULL name column, it keeps
        // any two rows from sharing a name.
        return "CREATE UNIQUE INDEX " + "directory_forum_group_idx ON " + getTableName() + " (" + getNameColumn() + ")";
    }

    public static String getTableName()
    {
        return DIRECTORY_FORUM_GROUP;
    }

    public static String getNameColumn()
    {
        return NAME;
    }
}
