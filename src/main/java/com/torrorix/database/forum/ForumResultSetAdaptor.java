/*
 * Copies one forum row into three string fields: populate reads the forumId, symbol and name
 * columns of the result set's current row by name, and the getters return them. create makes a
 * fresh empty instance, so one adaptor can act as a prototype for one object per row.
 */
package com.torrorix.database.forum;

import com.torrorix.database.ResultSetAdaptor;
import com.torrorix.database.exception.DataReadException;

import java.sql.ResultSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * extract Forum data from the result of a query that includes forum.* fields
 * 
 */
public final class ForumResultSetAdaptor implements ResultSetAdaptor
{
	private static final Logger logger = Logger.getLogger("com.torrorix.database.table.forum");
	
	private String forumId;
	private String symbol;
	private String name;
	
	
	/**
	 * @see ResultSetAdaptor#populate(java.sql.ResultSet)
	 */
	@Override
	public final void populate(ResultSet resultSet)
	{
		// Any read failure, such as an absent column, is logged and rethrown as DataReadException,
		// and fields read before it keep their new values.
		try {
			forumId	= resultSet.getString(ForumTable.getForumIdColumn());
			symbol = resultSet.getString	(ForumTable.getSymbolColumn());
			name = resultSet.getString(ForumTable.getNameColumn());
		}
		catch (Exception e){
			logger.logp(Level.SEVERE, "ForumForumResultSetAdaptor", "setValues", e.getMessage());
			throw new DataReadException();
		}
	}
	
	
	public final String getForumId(){
		return forumId;
	}
	
	
	public final String getSymbol(){
		return symbol;
	}
	
	
	public final String getName(){
		return name;
	}
	
	
	@Override
	public final ResultSetAdaptor create() {
		return new ForumResultSetAdaptor();
	}
}
