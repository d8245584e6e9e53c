package com.torrorix.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The shipped settings in config/ (the build runs the tests with -DCONFIG_DIR=config). */
class AppConfigTest {

	@Test
	void readsTheShippedSettings() {
		AppConfig cfg = AppConfig.instance;
		assertTrue(cfg.isValid(), cfg.getErrorMessage());
		assertEquals("DUALFORMAT", cfg.getFormat());
		assertEquals("http://localhost:8090/3.0/index.html", cfg.getIndexUrl());
		// chart images are written under the temporary folder and fetched through the web root
		assertEquals(cfg.getResourceRootDir() + cfg.getTemporaryFilesUrl(),
				cfg.getTemporaryFilesPath().replace(java.io.File.separatorChar, '/'));
		// the smaller of the two download limits
		assertEquals(12, cfg.getDownloadMonthsPerRequest());
		assertTrue(cfg.isYahooReadForumsOnStartup());
	}

	/** The shipped settings copied to a temporary folder, with the read timeout set apart. */
	@Test
	void readTimeoutHasItsOwnSetting(@TempDir Path dir) throws Exception {
		for (File file : new File("config").listFiles()) {
			String text = Files.readString(file.toPath());
			Files.writeString(dir.resolve(file.getName()), text.replace("connectTimeoutSecsAlt=20", "connectTimeoutSecsAlt=7"));
		}
		String configDir = System.getProperty("CONFIG_DIR");
		System.setProperty("CONFIG_DIR", dir.toString());
		AppConfig cfg;
		try {
			Constructor<AppConfig> constructor = AppConfig.class.getDeclaredConstructor();
			constructor.setAccessible(true);
			cfg = constructor.newInstance();
		} finally {
			System.setProperty("CONFIG_DIR", configDir);
		}
		assertTrue(cfg.isValid(), cfg.getErrorMessage());
		assertEquals(20, cfg.getConnectTimeoutSecs());
		assertEquals(7, cfg.getReadTimeoutSecs());
	}
}
