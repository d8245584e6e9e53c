/*
 * Opens a web browser at the application's base URL as a separate process, and is meant to run on
 * its own thread. The browser command comes from the configured default browser, or from the
 * general browser setting when that is null or empty. Any failure is logged at SEVERE and
 * swallowed.
 */
package com.torrorix.forumHttpServer;

import com.torrorix.config.AppConfig;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class BrowserStartup implements Runnable {

	private static final Logger logger = Logger.getLogger("com.torrorix.forumHttpServer");

	public BrowserStartup() {
	}

	@Override
	public final void run() {
		logger.entering("BrowserStartup", "run");
		try {
			final String defaultBrowser = AppConfig.instance.getDefaultBrowser();
			final String browser;
			if(defaultBrowser != null && !defaultBrowser.isEmpty()){
				// A value such as "my browser" -x is cut just after the closing quote, giving "my
				// browser" with its quotes kept; with no closing quote the whole value is copied.
				if(defaultBrowser.startsWith("\"")){
					StringBuilder stringBuilder = new StringBuilder();
					boolean closingQuoteFound = false;
					stringBuilder.append("\"");
					for (int i = 1; i < defaultBrowser.length() && !closingQuoteFound; i++) {
						stringBuilder.append(defaultBrowser.charAt(i));
						if(defaultBrowser.charAt(i) == '"'){
							closingQuoteFound = true;
						}
					}
					browser = stringBuilder.toString();
				} else {
					browser = defaultBrowser;
				}
			} else {
				browser = AppConfig.instance.getBrowser();
			}
			final String commandLine = browser + " " + AppConfig.instance.getBaseUrl();
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, "BrowserStartup", "startBrowser", "Starting browser using: " + commandLine);
			}
			Runtime.getRuntime().exec(commandLine);
		} catch (Exception exception) {
			logger.logp(Level.SEVERE, "BrowserStartup", "startBrowser", exception.getMessage());
		}
	}
}
