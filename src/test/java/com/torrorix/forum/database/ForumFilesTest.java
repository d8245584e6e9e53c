/*
 * Works on ForumXmlThreadDatabase, ForumIndexRow, ForumThreadJournal and ScanRunFile directly. It
 * checks that notes survive a new instance reading the folders again, that non-ASCII text comes
 * back unchanged, that index rows compare equal across types and number formats, and that reading
 * a thread or scan-run file twice gives the same result. Each test gets folders of its own through
 * the config built below.
 */
package com.torrorix.forum.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrorix.d.article.TextArticle;
import com.torrorix.database.TestDatabase;
import com.torrorix.filter.preset.HfsCriteria;
import com.torrorix.forum.ForumItem;
import com.torrorix.forum.model.GraphInfo;
import com.torrorix.forum.model.SimpleGraphParams;
import com.torrorix.forum.scan.model.ForumScanRun;
import com.torrorix.xml.journal.ForumThreadJournal;
import com.torrorix.xmlpage.ScanRunFile;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** Notes, their index and thread files, and the scan run, in the files of the file store. */
class ForumFilesTest {

	/** The store's folders inside a folder of its own in the tests' temporary folder. */
	private static ForumDirectoryConfig folders(String name) throws Exception {
		// Each name gets its own subfolder of the shared temporary folder, and the thread, post
		// and scan folders are made before the config is returned.
		final Path dir = TestDatabase.useTemporaryFolder().resolve("files-" + name);
		for (String sub : new String[] {"journal/thread", "journal/post", "scan"}) {
			Files.createDirectories(dir.resolve(sub));
		}
		return new ForumDirectoryConfig() {
			@Override
			public String getDataDir() {
				return dir.toString();
			}

			@Override
			public String getJournalDir() {
				return dir.resolve("journal").toString();
			}

			@Override
			public String getJournalThreadDir() {
				return dir.resolve("journal/thread").toString();
			}

			@Override
			public String getJournalPostDir() {
				return dir.resolve("journal/post").toString();
			}

			@Override
			public String getScanRunDir() {
				return dir.resolve("scan").toString();
			}
		};
	}

	/** A new note with text and no chart, as the note form gives it. */
	private static GraphInfo note(String text) {
		// Thread and post are given as 0; after the note is added, the test reads its ids back
		// from the note.
		GraphInfo note = new GraphInfo(new SimpleGraphParams("", 0, 0, "Wedge", "user", new Date(), text.length(), 0));
		note.article = new TextArticle(text);
		return note;
	}

	@Test
	void deletingANoteAddedSinceTheStartKeepsTheOtherNotes() throws Exception {
		ForumDirectoryConfig dirs = folders("restart");
		GraphInfo kept = note("Rising wedge");
		new ForumXmlThreadDatabase(dirs).addPost("1", kept);

		// A second instance reads the files the first one wrote, as after a restart.
		ForumXmlThreadDatabase started = new ForumXmlThreadDatabase(dirs);
		GraphInfo deleted = note("Falling wedge");
		started.addPost("2", deleted);
		// The note is deleted as the store returns it, not as the object that was added.
		started.deletePost("2", started.getPost("2", deleted.getThreadId(), deleted.getPostId()));

		// A third instance must still find forum 1's note and must no longer find forum 2's
		// thread.
		ForumXmlThreadDatabase restarted = new ForumXmlThreadDatabase(dirs);
		assertTrue(restarted.hasThread("1", kept.getThreadId()));
		assertFalse(restarted.hasThread("2", deleted.getThreadId()));
		assertEquals("Rising wedge", ((GraphInfo) restarted.getPosts("1").get(0)).article.getText());
	}

	@Test
	void noteTextBeyondAsciiIsSavedAndReadBack() throws Exception {
		ForumXmlThreadDatabase notes = new ForumXmlThreadDatabase(folders("text"));
		// The pound sign and the accented letters must come back unchanged from the files.
		notes.addPost("1", note("Target £5, déjà vu"));
		assertEquals("Target £5, déjà vu", ((GraphInfo) notes.getPosts("1").get(0)).article.getText());
	}

	@Test
	void equalIndexRowsAreFoundInASet() {
		Set rows = new HashSet();
		rows.add(new ForumIndexRow(ForumIndexRow.TYPE_ADD, 12, 3, "1"));
		// Rows of different types, one built from numbers and one from strings with a leading
		// zero, must be equal and hash alike for the set to find the first.
		assertTrue(rows.contains(new ForumIndexRow(ForumIndexRow.TYPE_DELETE, "12", "03", "1")));
	}

	@Test
	void aThreadFileReadTwiceGivesTheSamePosts() throws Exception {
		ForumDirectoryConfig dirs = folders("journal");
		GraphInfo note = note("Rising wedge");
		new ForumXmlThreadDatabase(dirs).addPost("1", note);

		// The thread file is named after the thread id inside the thread folder, and its posts are
		// read from the post folder.
		ForumThreadJournal journal = new ForumThreadJournal(dirs.getJournalThreadDir() + File.separatorChar + note.getThreadId() + ".xml", dirs.getJournalPostDir());
		assertEquals(1, journal.readThread().getPosts().size());
		// A second read of the same journal must neither add nor lose posts.
		assertEquals(1, journal.readThread().getPosts().size());
	}

	@Test
	void aScanRunFileReadTwiceGivesTheSameRunAndLeavesTheFirstAlone() throws Exception {
		ScanRunFile file = new ScanRunFile(folders("scan").getScanRunDir());
		file.writeScanRun(new ForumScanRun(new HfsCriteria(), new Date(1000000L), new Date(2000000L), 40, 2,
				Arrays.asList(new ForumItem("2", "^DJT", "DOW JONES TRANSPO"), new ForumItem("3", "^GSPC", "S&P 500 INDEX"))));

		ForumScanRun first = file.getScanRun();
		assertEquals(2, first.getSymbols().size());
		ForumScanRun second = file.getScanRun();
		assertEquals(2, second.getSymbols().size());
		// Reading the file again must leave the first run's symbol list as it was.
		assertEquals(2, first.getSymbols().size());
	}
}
