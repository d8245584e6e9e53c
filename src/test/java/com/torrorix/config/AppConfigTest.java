package com.torrorix.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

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
}
