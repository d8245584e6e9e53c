package com.torrorix.datasource.yahoo;

import java.util.ArrayList;
import java.util.Date;

public final class SingleDateRangeStrategy implements DateRangeStrategy
{
	private final Date startDate;
	//=============================
	/**
	 * Ctor
	 * @param aStartDate the date from which data is needed
	 */
	public SingleDateRangeStrategy(Date aStartDate)
	{
		startDate = aStartDate;
	}
	//===========================
	@Override
	public final ArrayList buildRanges()
	{
		//A range that starts on startDate
		final DownloadDateRange currRange = new DownloadDateRange(startDate);
		// Always exactly one range. Its end comes from the DownloadDateRange single-date ctor, not
		// from startDate.
		final ArrayList retVal = new ArrayList();
		retVal.add(currRange);
		return retVal;
	}
}
