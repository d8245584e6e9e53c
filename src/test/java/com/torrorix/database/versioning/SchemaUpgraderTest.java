/*
 * Applies the whole schema chain to a fresh database and checks the recorded version and the
 * seeded forum and exchange rows. It then runs the upgrade again and checks that existing rows and
 * the forum id counter are kept.
 */
package com.torrorix.database.versioning;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrorix.database.FinancialForumRelationalDatabase;
import com.torrorix.database.TestDatabase;
import com.torrorix.database.resultset.FirstValues;
import com.torrorix.database.resultset.RowCountResultSetAdaptor;
import com.torrorix.database.resultset.StringResultSetAdaptor;

import org.junit.jupiter.api.Test;

class SchemaUpgraderTest {

	private static long count(String sql) {
		return FirstValues.firstCount(FinancialForumRelationalDatabase.instance.runQuery(sql, new RowCountResultSetAdaptor()));
	}

	@Test
	void chainCreatesSeedsAndRecordsItsVersionAndASecondRunKeepsTheData() throws Exception {
		TestDatabase.create();
		assertEquals("102", FirstValues.firstString(FinancialForumRelationalDatabase.instance.runQuery("SELECT id FROM version", new StringResultSetAdaptor())));
		assertEquals(25, count("SELECT COUNT(*) FROM forum WHERE forumId < 1001"));
		assertEquals(43, count("SELECT COUNT(*) FROM exchange"));
		// Seeded forums use ids below 1001, so new ids start at 1001 or above.
		final int forumId = FinancialForumRelationalDatabase.instance.nextForumId();
		assertTrue(forumId >= 1001);

		FinancialForumRelationalDatabase.instance.runUpdate("INSERT INTO forum VALUES (5000, 'KEEP', 'Kept')");
		// A second upgrade must not reseed or reset: row 5000 survives, the counter moves on by
		// one, and the version table still holds a single row.
		SchemaUpgrader.instance.upgrade();
		assertEquals(1, count("SELECT COUNT(*) FROM forum WHERE forumId = 5000"));
		assertEquals(forumId + 1, FinancialForumRelationalDatabase.instance.nextForumId());
		assertEquals(1, count("SELECT COUNT(*) FROM version"));
	}
}
