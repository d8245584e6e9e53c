/*
 * Runs the shared DownloadManager with an empty list, then prints a status line for each entry
 * returned by getSymbols. Each entry is cast to YahooDownloader, so an entry of any other type
 * throws ClassCastException.
 */
package test;

import com.torrorix.datasource.manager.DownloadManager;
import com.torrorix.datasource.yahoo.YahooDownloader;
import com.torrorix.ui.UiLabels;

import java.util.ArrayList;
import java.util.Iterator;

public class TestYahooDownloadManager {
	public static void main(String[] args) {
		DownloadManager manager = DownloadManager.INSTANCE;
		manager.downloadList(new ArrayList());
		Iterator iterator = manager.getSymbols().iterator();

		while (iterator.hasNext()) {
			YahooDownloader downloader = (YahooDownloader) iterator.next();
			System.out.println(
					UiLabels.collectionStatus + " for : " + downloader.getSymbolCode() + " is "
							+ downloader.getStatus().toString());
		}

	}
}
