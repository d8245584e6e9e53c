/*
 * Takes the list that runQuery returns and reads the value of its first element, for queries
 * expected to yield one row; later rows are ignored. Each method casts that element to its own
 * adaptor type, so the list must come from a query run with that adaptor, or a ClassCastException
 * follows. An empty list gives null, except firstCount, which gives 0, so an empty result and a
 * zero count look the same.
 */
package com.torrorix.database.resultset;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class FirstValues
{
	public static final FirstValues instance = new FirstValues ();
	private FirstValues()
	{
	}
	
	public static Date firstDate (List list)
	{
		Date result = null;
		
		final Iterator iter = list.listIterator();
		if (iter.hasNext())
		{
			final DateResultSetAdaptor dateResultSet = (DateResultSetAdaptor)iter.next ();
			result = dateResultSet.getDate ();
		}
		
		return result;
	}
	
	public static Integer firstInteger (List list)
	{
		Integer result = null;
		
		final Iterator iter = list.listIterator();
		if (iter.hasNext())
		{
			final IntResultSetAdaptor intResultSet = (IntResultSetAdaptor)iter.next ();
			result = intResultSet.getValue ();
		}
		
		return result;
	}
	
	public static long firstCount (List list)
	{
		long result = 0;
		
		final Iterator iter = list.listIterator();
		if (iter.hasNext())
		{
			final RowCountResultSetAdaptor countResultSet = (RowCountResultSetAdaptor)iter.next ();
			result = countResultSet.getCount ();
		}
		
		return result;
	}
	
	public static String firstString (List list)
	{
		String result = null;
		
		final Iterator iter = list.listIterator();
		if (iter.hasNext())
		{
			final StringResultSetAdaptor stringResultSet = (StringResultSetAdaptor)iter.next ();
			result = stringResultSet.getValue ();
		}
		
		return result;
	}
}
