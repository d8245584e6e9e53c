/*
 * Downloads instrument details for the symbol "F" with a single call; nothing is printed or
 * checked.
 */
package test;

import com.torrorix.datasource.yahoo.InstrumentDetailsDownloader;

public class TestYahooInstrumentDetailsDownloader {
	public static void main(String[] args) {
		InstrumentDetailsDownloader downloader = new InstrumentDetailsDownloader("F");
		downloader.download();
	}
}
