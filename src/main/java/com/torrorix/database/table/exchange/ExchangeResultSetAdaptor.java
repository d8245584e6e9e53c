/*
 * Holds one exchange row read from a result set: code, name, suffix, country, delay and forum
 * group id, all as strings. Works as a prototype, where create hands out an empty instance per row
 * and populate fills it from the row the cursor is on.
 */
package com.torrorix.database.table.exchange;

import com.torrorix.database.ResultSetAdaptor;
import com.torrorix.database.exception.DataReadException;
import com.torrorix.database.forumgroup.ForumGroupTable;

import java.sql.ResultSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ExchangeResultSetAdaptor implements ResultSetAdaptor
{
    private static final Logger logger = Logger.getLogger("com.torrorix.database.table.exchange");
    private String code;
    private String name;
    private String suffix;
    private String country;
    private String delay;
    private String forumGroupId;

    @Override
    public final ResultSetAdaptor create()
    {
        return new ExchangeResultSetAdaptor();
    }

    @Override
    public final void populate(final ResultSet resultSet)
    {
        try
        {
            // Columns are looked up by name, so the query must return each of them.
            // ExchangeQuery's selectAllSql and selectByForumGroupIdPrepared use SELECT *, which
            // does. selectForumGroupIds returns only the id column, so populate would fail on it.
            // The table's source and prefix columns are never read.
            code = resultSet.getString(ExchangeTable.getCodeColumn());
            name = resultSet.getString(ExchangeTable.getNameColumn());
            suffix = resultSet.getString(ExchangeTable.getSuffixColumn());
            country = resultSet.getString(ExchangeTable.getCountryColumn());
            delay = resultSet.getString(ExchangeTable.getDelayColumn());
            // The id is an INT column read as a string, so 3 becomes "3".
            forumGroupId = resultSet.getString(ForumGroupTable.getForumGroupIdColumn());
        }
        catch (final Exception e)
        {
            // Errors are logged at SEVERE and turned into DataReadException. When that reaches
            // QueryExecutor.runQuery, it is logged again and replaced by a new DataReadException.
            logger.logp(Level.SEVERE, "ExchangeResultSetAdaptor", "setValues", e.getMessage());
            throw new DataReadException();
        }
    }

    public final String getCode()
    {
        return code;
    }

    public final String getCountry()
    {
        return country;
    }

    public final String getDelay()
    {
        return delay;
    }

    public final String getForumGroupId()
    {
        return forumGroupId;
    }

    public final String getName()
    {
        return name;
    }

    public final String getSuffix()
    {
        return suffix;
    }
}
