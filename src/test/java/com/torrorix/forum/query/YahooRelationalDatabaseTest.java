/*
 * Exercises the symbol and index list operations of YahooRelationalDatabase on a freshly created
 * test database, through both static and instance calls on the singleton. One test adds a symbol,
 * renames it, and moves it into and out of group 49. The other inserts an index download record
 * and toggles its selection. It then saves two member lists through updateSecurityList and checks
 * that the members follow the latest list while an existing forum is reused rather than
 * duplicated.
 */
package com.torrorix.forum.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrorix.database.FinancialForumRelationalDatabase;
import com.torrorix.database.TestDatabase;
import com.torrorix.forum.ForumItem;
import com.torrorix.status.PrimaryForumStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The symbol and index lists of the Yahoo database, as the add/delete symbol and index pages and
 * the index download use them. Exchange group 49 (LSE) holds the seeded ^FTSE forum 27.
 */
class YahooRelationalDatabaseTest {

	private static final YahooRelationalDatabase db = YahooRelationalDatabase.INSTANCE;

	@BeforeAll
	static void database() throws Exception {
		TestDatabase.create();
	}

	@Test
	void symbolIsAddedToAGroupFoundAndDeleted() {
		// A fresh id from the shared database, so the new forum cannot clash with seeded ones.
		String forumId = String.valueOf(FinancialForumRelationalDatabase.instance.nextForumId());
		YahooRelationalDatabase.saveForumItems(Arrays.asList(new ForumItem(forumId, "IBM", "IBM")));
		YahooRelationalDatabase.updateName(forumId, "International Business Machines");
		assertEquals("International Business Machines", ((ForumItem)db.findForumItems("IBM").get(0)).getTitle());
		// Saving the forum does not by itself place it in group 49.
		assertTrue(db.findForumsPair("49", "IBM").isEmpty());

		db.addForumId("49", forumId);
		assertEquals(forumId, ((ForumItem)db.findForumsPair("49", "IBM").get(0)).getForumId());
		YahooRelationalDatabase.deleteForumId("49", forumId);
		assertTrue(db.findForumsPair("49", "IBM").isEmpty());
	}

	@Test
	void indexIsSelectedForDownloadAndItsMembersAreKeptInStep() {
		// No download record exists until insertIndex creates one and returns the group that holds
		// its members.
		assertNull(db.findDownloadRecord("27"));
		String indexGroup = db.insertIndex("49", "27");
		assertEquals(indexGroup, db.findDownloadRecord("27").getForumGroupId());
		// markNo and markYes switch whether the index counts among the selected forums of group
		// 49.
		YahooRelationalDatabase.markNo("49", "27");
		assertTrue(db.selectedForums("49").isEmpty());
		YahooRelationalDatabase.markYes("49", "27");
		assertEquals(1, db.selectedForums("49").size());

		saveMembers(indexGroup, "VOD.L", "BP.L");
		String bp = ((ForumItem)db.findForumItems("BP.L").get(0)).getForumId();
		assertEquals(Arrays.asList("BP.L", "VOD.L"), names(db.listForums(indexGroup)));
		// A search over group 49 reaches both the index forum and its members.
		assertTrue(names(db.searchForums("49")).containsAll(Arrays.asList("^FTSE", "BP.L", "VOD.L")));

		// The second list drops VOD.L and adds HSBA.L; BP.L must stay a single forum with its
		// original id.
		saveMembers(indexGroup, "BP.L", "HSBA.L");
		assertEquals(Arrays.asList("BP.L", "HSBA.L"), names(db.listForums(indexGroup)));
		assertEquals(1, db.findForumItems("BP.L").size());
		assertEquals(bp, ((ForumItem)db.listForums(indexGroup).get(0)).getForumId());
	}

	/** As the index download saves them: the existing forums are looked up by symbol. */
	private static void saveMembers(String indexGroup, String... symbols) {
		// TreeMap keeps the members in symbol order, each paired with a made-up name; existing
		// maps every stored forum by its name.
		Map members = new TreeMap();
		for (String symbol : symbols) {
			members.put(symbol, symbol + " plc");
		}
		Map existing = new HashMap();
		for (Iterator i = db.listAllForumItems().iterator(); i.hasNext(); ) {
			ForumItem forum = (ForumItem)i.next();
			existing.put(forum.getName(), forum);
		}
		db.updateSecurityList(indexGroup, members, PrimaryForumStatus.instance, existing);
	}

	private static List names(List forums) {
		List names = new ArrayList();
		for (Iterator i = forums.iterator(); i.hasNext(); ) {
			names.add(((ForumItem)i.next()).getName());
		}
		return names;
	}
}
