/*
 * Opens files through FileReaderAndWriter with each combination of flags and checks, by reading or
 * writing one line, whether the old content was kept or emptied and whether a missing file was
 * created.
 */
package com.torrorix.files;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The flags given to the constructors decide whether a file is kept, emptied or created on first
 * access.
 */
class FileReaderAndWriterTest {

	@Test
	void twoArgumentsKeepOrEmptyTheFileAsOverwriteSays(@TempDir Path dir) throws Exception {
		final Path kept = Files.write(dir.resolve("kept.txt"), List.of("kept"));
		// With false, the existing line is still there to read.
		final FileReaderAndWriter keep = new FileReaderAndWriter(kept.toString(), false);
		assertEquals("kept", keep.getReader().readLine());
		keep.close();
		final Path emptied = Files.write(dir.resolve("emptied.txt"), List.of("old"));
		// With true, the old line is gone before the first read.
		final FileReaderAndWriter empty = new FileReaderAndWriter(emptied.toString(), true);
		assertNull(empty.getReader().readLine());
		empty.close();
	}

	@Test
	void threeArgumentsCreateAMissingFileOrEmptyAnExistingOne(@TempDir Path dir) throws Exception {
		final Path missing = dir.resolve("missing.txt");
		// With false and then true, the missing file is created empty.
		final FileReaderAndWriter create = new FileReaderAndWriter(missing.toString(), false, true);
		assertNull(create.getReader().readLine());
		create.close();
		assertTrue(Files.exists(missing));
		final Path reset = Files.write(dir.resolve("reset.txt"), List.of("old"));
		// With true and then false, the existing file is emptied, so after close it holds only the
		// writer's line.
		final FileReaderAndWriter rewrite = new FileReaderAndWriter(reset.toString(), true, false);
		rewrite.getWriter().println("new");
		rewrite.close();
		assertEquals(List.of("new"), Files.readAllLines(reset));
	}
}
