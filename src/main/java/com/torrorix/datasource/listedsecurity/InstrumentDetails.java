package com.torrorix.datasource.listedsecurity;

/**
Details of an instrument: its ISIN, ticker code and name
*/
public class InstrumentDetails {
	private final String isin;
	private final String tic;
	private final String name;

	public InstrumentDetails(String isin, String tic, String name) {
		this.isin = isin;
		this.tic = tic;
		this.name = name;
	}

	public final String getIsin() {
		return isin;
	}

	public final String getTic() {
		return tic;
	}

	/**
	@return the ticker code, which is the symbol of the instrument
	*/
	public final String getSymbol() {
		return tic;
	}

	public final String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "InstrumentDetails[isin=" + isin + ", tic=" + tic + ", name=" + name + "]";
	}
}
