package com.torrorix.datasource.yahoo;

import java.util.Date;

public final class LazyDateSource extends BaseYahooDownloadStrategy
{
	/**
	 * Null until the first getDate call. A null result from getFromDate is fetched again on the
	 * next call.
	 */
	private Date cachedDate;
	//=======================
	/**
	 * Ctor
	 * @param aExchange the exchange code of the symbol to download
	 */
	public LazyDateSource(String aExchange)
	{
		super(aExchange);
	}
	//=========================
	@Override
	public final boolean isFixed()
	{
		return false;
	}
	//=========================
	@Override
	public final Date getDate()
	{
		//lazy load the date
		if(cachedDate == null)
		{
			cachedDate = getFromDate();
		}
		return cachedDate;
	}
	//=========================
	@Override
	public final boolean isLazy()
	{
		return true;
	}
}
