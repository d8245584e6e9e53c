package com.torrorix.datasource.yahoo;

import java.util.Date;

/**
 * A logical contract for an object which provides a segment of date ranges to download from a data source.<p>
 * Some date sources can be lazy-loaded.
 */
public interface DateRangeSource
{
	/**
	 * FixedDateSource and LazyDateSource return opposite values for isFixed and isLazy.
	 */
	boolean isFixed();
	/**
	 * A lazy source may work out this date on the first call and cache it.
	 */
	Date getDate();

	/**
	 * @return true if the date of this source is loaded lazily.
	 */
	boolean isLazy();

	/**
	 * @return a DateRangeStrategy used to construct the date ranges from the source data.
	 */
	DateRangeStrategy getStrategy();
}
