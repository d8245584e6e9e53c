/*
 * Reads the forumGroupId column of the result set's current row as a string and keeps it for
 * getForumGroupId; create supplies a new empty instance so each row can get its own adaptor.
 */
package com.torrorix.database.forumgroup;

import com.torrorix.database.ResultSetAdaptor;
import com.torrorix.database.exception.DataReadException;

import java.sql.ResultSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * extract forum_group data from the result of a query that includes forum_group.* fields
 * 
 */
public final class ForumGroupResultSetAdaptor implements ResultSetAdaptor
{
	private static final Logger logger = Logger.getLogger("com.torrorix.database.table.forumGroup");
	
	private String forumGroupId;
	
	
	/**
	 * @see ResultSetAdaptor#create()
	 */
	@Override
	public final ResultSetAdaptor create() {
		return new ForumGroupResultSetAdaptor();
	}
	
	
	@Override
	public final void populate(ResultSet resultSet)
	{
		// The field is not cleared first, so if the read fails the value from an earlier populate
		// stays while DataReadException is thrown.
		try {
			forumGroupId = resultSet.getString(ForumGroupTable.getForumGroupIdColumn());
		}
		catch (Exception e){
			logger.logp(Level.SEVERE, "ForumGroupIdResultSetAdaptor", "setValues", e.getMessage());
			throw new DataReadException();
		}
	}
	
	
	public final String getForumGroupId(){
		return forumGroupId;
	}
}
