package com.torrorix.datasource.yahoo;

import java.util.Date;

public final class FixedDateSource extends BaseYahooDownloadStrategy
{
	/**
	 * Returned unchanged on every call; isFixed true and isLazy false set it apart from
	 * LazyDateSource.
	 */
	private final Date date;
	//=======================
	/**
	 * Ctor
	 * @param aExchange the exchange code of the symbol to download
	 * @param aDate a fixed date
	 */
	public FixedDateSource(String aExchange, Date aDate)
	{
		super(aExchange);
		date = aDate;
	}
	//=========================
	@Override
	public final boolean isFixed()
	{
		return true;
	}
	//=========================
	@Override
	public final Date getDate()
	{
		return date;
	}
	//=========================
	@Override
	public final boolean isLazy()
	{
		return false;
	}
}
