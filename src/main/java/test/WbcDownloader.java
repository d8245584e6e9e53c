/*
 * Downloader fixed to the symbol "WBC.AX" that asks the base class for market data dated at the
 * moment of the call. The byte constructor ignores its argument and delegates to the private
 * constructor.
 */
package test;

import com.torrorix.datasource.yahoo.BaseYahooDownloader;
import com.torrorix.marketdata.MarketData;

import java.util.Date;

final class WbcDownloader extends BaseYahooDownloader {
	private WbcDownloader() {
		super();
	}

	public final MarketData getTodaysMarketData() {
		return getMarketDataForDate(new Date(), "WBC.AX");
	}

	WbcDownloader(byte unused) {
		this();
	}
}
