/*
 * Contract with one method, getDownloaders, returning an untyped List.
 */
package com.torrorix.datasource.yahoo;

import java.util.List;

public interface RangeListProvider
{
	public List getDownloaders();
}
