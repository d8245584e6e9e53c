package com.torrorix.datasource.yahoo;

import com.torrorix.config.AppConfig;

public final class SymbolCode
{
	private String symbol = "";
	private String exchange = "";
	/**
	 * Only a leading period followed by more text clears this; symbol and exchange then stay "".
	 */
	private boolean valid = true;
	//=============================
	/**
	 * Splits the symbol text at its first period into the symbol and the exchange code. If the symbol text does not
	 * contain any period, or the period is the last character, the configured US suffix is used as the exchange. If
	 * the symbol text begins with a period that is not its last character, it is deemed invalid.
	 *
	 * @param symbolText the symbol code to parse
	 */
	public SymbolCode(String symbolText)
	{
		//find the index of the first period.
		final int index = symbolText.indexOf('.');
		// For example, "BHP.AX" gives "BHP" and "AX". Only the first period splits, so "A.B.C"
		// gives "A" and "B.C". A null text throws NullPointerException at indexOf.
		if((index > 0) && (index + 1 < symbolText.length()))
		{
			//return the symbol up to and not including the period
			symbol = symbolText.substring(0, index);
			//return the exchange starting just after the period
			exchange = symbolText.substring(index + 1, symbolText.length());
		}
		else
		{
			//it's possible we just have the symbol for a US trade. Thus, append the US suffix char for the
			// exchange code
			if(index == -1)
			{
				// An empty string also lands here, giving an empty symbol that is still marked
				// valid.
				symbol = symbolText;
				exchange = AppConfig.instance.getUsDownloadSuffix();
			}
			//if the symbol contains the period as the last character, then the format doesn't specify the exchange
			else if(index + 1 == symbolText.length())
			{
				// A lone "." lands here too, giving an empty symbol that is marked valid.
				symbol = symbolText.substring(0, index);
				exchange = AppConfig.instance.getUsDownloadSuffix();
			}
			else
			{
				//the period is the first but not the last character, so this is invalid
				valid = false;
			}
		}
	}
	//=============================
	public final String getSymbol()
	{
		return symbol;
	}
	//=============================
	public final String getExchange()
	{
		return exchange;
	}
	//=============================
	public final boolean isValid()
	{
		return valid;
	}
	//=============================
}
