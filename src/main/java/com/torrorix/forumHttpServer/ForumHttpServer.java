package com.torrorix.forumHttpServer;

import com.torrorix.config.AppConfig;
import com.torrorix.database.DatabaseInitialiser;
import com.torrorix.database.versioning.SchemaUpgrader;
import com.torrorix.forum2.ForumManager;
import com.torrorix.log.LogInitialiser;
import com.torrorix.site.latestversion.LatestVersionCheck;
import com.torrorix.site.latestversion.LatestVersionHolder;
import com.torrorix.splash.SplashWindow;

import java.io.File;
import java.net.ServerSocket;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Starts the program: checks the settings, starts logging, takes the server port, shows the server
 * window, opens the database, starts the request server and its helpers, then opens the browser.
 */
public final class ForumHttpServer {

	private static final Logger logger = Logger.getLogger("com.torrorix.forumHttpServer");

	private ForumHttpServer() {
	}

	public static void main(final String[] args) {
		final AppConfig config = AppConfig.instance;
		if (!config.isValid()) {
			System.err.println("Settings are not valid: " + config.getErrorMessage());
			System.exit(1);
		}
		// the run-time folders the settings name; the log folder must exist before logging starts
		final String[] folders = {config.getLogDirPath(), config.getTemporaryFilesPath(), config.getIndexPath(),
				config.getJournalThreadPath(), config.getJournalPostPath(), config.getScanPath(), config.getSymbolsPath(),
				config.getUserHomeDir()};
		for (int i = 0; i < folders.length; i++) {
			new File(folders[i]).mkdirs();
		}
		LogInitialiser.INSTANCE.init();

		// another copy holds the port: its page has been opened, so this one ends
		final ServerSocket serverSocket = ServerSocketHolder.instance.getServerSocket();
		if (serverSocket == null) {
			System.exit(0);
		}

		final SplashWindow splash = new SplashWindow(config.getResourceRootDir() + File.separatorChar
				+ AppConfig.getImagesDirName() + File.separatorChar + "Splash.png");
		splash.show();
		try {
			DatabaseInitialiser.instance.initialise();
			SchemaUpgrader.instance.upgrade();
		} catch (Exception e) {
			logger.logp(Level.SEVERE, "ForumHttpServer", "main", "Failed to open the database: " + e.getMessage(), e);
			System.exit(1);
		}
		new Thread(new ForumInitialisation(), "ForumInitialisation").start();
		new Thread(new SocketAcceptor(serverSocket, new ForumManager()), "ForumHttpServer").start();

		final String temporaryFilesPath = config.getTemporaryFilesPath();
		final String[] temporaryFiles = new File(temporaryFilesPath).list();
		new Thread(new ClearTemporaryFiles(temporaryFilesPath, temporaryFiles == null ? new String[0] : temporaryFiles),
				"ClearTemporaryFiles").start();
		final Thread versionCheck = new Thread(new LatestVersionCheck(LatestVersionHolder.instance), "LatestVersionCheck");
		versionCheck.setDaemon(true);
		versionCheck.start();

		new Thread(new BrowserStartup(), "BrowserStartup").start();
		splash.hide();
		logger.logp(Level.INFO, "ForumHttpServer", "main", "Serving " + config.getBaseUrl());
	}
}
