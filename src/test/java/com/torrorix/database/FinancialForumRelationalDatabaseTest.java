package com.torrorix.database;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torrorix.database.forumpost.ForumPostTable;
import com.torrorix.database.resultset.StringResultSetAdaptor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The database handle that every query, update and id counter goes through. */
class FinancialForumRelationalDatabaseTest {

	/** Read only after @BeforeAll has pointed the settings at the temporary folder. */
	private final FinancialForumRelationalDatabase db = FinancialForumRelationalDatabase.instance;

	@BeforeAll
	static void database() throws Exception {
		TestDatabase.create();
	}

	@Test
	void queriesUpdatesAndIdsLeaveNoConnectionOpen() {
		int open = openConnections();
		for (int i = 0; i < 5; i++) {
			db.runQuery("SELECT 1 FROM SYS.SYSTABLES WHERE 1=0", new StringResultSetAdaptor());
			db.runUpdate("UPDATE " + ForumPostTable.getTableName() + " SET " + ForumPostTable.getTitleColumn() + " = '' WHERE 1=0");
			db.nextPostId();
		}
		assertEquals(open, openConnections());
	}

	/** Derby lists one transaction for each connection that is open. */
	private int openConnections() {
		return Integer.parseInt(((StringResultSetAdaptor) db.runQuery("SELECT COUNT(*) FROM SYSCS_DIAG.TRANSACTION_TABLE", new StringResultSetAdaptor()).get(0)).getValue());
	}
}
