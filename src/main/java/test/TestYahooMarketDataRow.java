/*
 * Parses a comma-separated daily price row using an explicit date pattern and prints the resulting
 * MarketData. It then reparses the row's own toString output with the single-argument constructor
 * and prints that result too, so the two lines can be compared as a round trip.
 */
package test;

import com.torrorix.datasource.marketdata.MarketDataRow;
import com.torrorix.marketdata.MarketData;

public class TestYahooMarketDataRow {
	public static void main(String[] args) {
		try {
			MarketDataRow row = new MarketDataRow(
					"2018-08-10,6383.600098,6394.600098,6365.299805,6366.799805,"
					+ "6366.799805,599945300", "yyyy-MM-dd");
			MarketData marketData = row.toMarketData();
			System.out.println(marketData.toString());
			String rowText = row.toString();
			MarketDataRow parsedRow = new MarketDataRow(rowText);
			MarketData parsedMarketData = parsedRow.toMarketData();
			System.out.println(parsedMarketData.toString());
		} catch (Exception e) {
			System.out.println(e.toString());
		}

	}
}
