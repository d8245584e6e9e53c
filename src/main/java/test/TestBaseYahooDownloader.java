/*
 * Requests today's market data for one fixed symbol through WbcDownloader, ignoring the result and
 * printing any exception.
 */
package test;

public class TestBaseYahooDownloader {
	public static void main(String[] args) {
		WbcDownloader downloader = new WbcDownloader((byte) 0);

		try {
			downloader.getTodaysMarketData();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
