package com.torrorix.forum.handler;

import com.torrorix.config.AppConfig;
import com.torrorix.datasource.yahoo.InstrumentDetailsDownloader;

/**
 * Tests the internet connection by fetching the quote page of the configured test security.
 */
public final class ConnectionChecker
{
    public final boolean testConnection()
    {
        final InstrumentDetailsDownloader downloader = new InstrumentDetailsDownloader(AppConfig.instance.getInternetConnectionTestSecurity());
        downloader.download();
        return downloader.isSuccess();
    }

    public static String getConnectionErrorMessage()
    {
        return "Unable to connect to the internet, please check the internet connection.";
    }
}
