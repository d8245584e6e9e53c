package com.torrorix.datasource.yahoo;

import java.util.ArrayList;

/**
 * The list is a raw ArrayList; the implementations shown fill it with DownloadDateRange objects.
 */
public interface DateRangeStrategy
{
	/**
	 * @return a contiguous list of date ranges to use in downloading historical data from Yahoo
	 */
	ArrayList buildRanges();
}
