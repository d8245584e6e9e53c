package com.torrorix.database;

import com.torrorix.config.AppConfig;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Points the settings at a temporary folder: copies config/ there with getcharting.user.home.dir
 * (the Derby folder), getcharting.dataRoot.dir (journal, scan and index files) and
 * getcharting.commonAppDataRoot.dir (temporary chart files) set to the folder, sets CONFIG_DIR to
 * the copy and makes the folders the program makes at start. Call it before anything touches
 * AppConfig, e.g. first in the test or in @BeforeAll.
 */
public final class TestDatabase
{
	private static Path folder;

	/** Settings in a temporary folder; the schema is not created. Returns the folder. */
	public static synchronized Path useTemporaryFolder() throws IOException
	{
		if (folder == null)
		{
			final Path dir = Files.createTempDirectory("charting-test");
			final Path config = Files.createDirectory(dir.resolve("config"));
			try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(System.getProperty("CONFIG_DIR", "config"))))
			{
				for (Path file : files)
				{
					final List<String> lines = new ArrayList<>();
					for (String line : Files.readAllLines(file))
					{
						lines.add(line.startsWith("getcharting.user.home.dir=") || line.startsWith("getcharting.dataRoot.dir=")
							|| line.startsWith("getcharting.commonAppDataRoot.dir=") ? line.substring(0, line.indexOf('=') + 1) + dir : line);
					}
					Files.write(config.resolve(file.getFileName()), lines);
				}
			}
			System.setProperty("CONFIG_DIR", config.toString());
			System.setProperty("derby.stream.error.file", dir.resolve("derby.log").toString());
			final AppConfig settings = AppConfig.instance;
			for (String path : new String[] {settings.getTemporaryFilesPath(), settings.getIndexPath(), settings.getJournalPath(),
				settings.getJournalThreadPath(), settings.getJournalPostPath(), settings.getScanPath()})
			{
				Files.createDirectories(Paths.get(path));
			}
			folder = dir;
		}
		return folder;
	}

	/** Settings in a temporary folder and a Derby database there with the whole schema chain applied. */
	public static synchronized Path create() throws Exception
	{
		final Path dir = useTemporaryFolder();
		DatabaseInitialiser.instance.initialise();
		com.torrorix.database.versioning.SchemaUpgrader.instance.upgrade();
		return dir;
	}
}
