/*
 * Sorts GraphInfo notes dated whole days after the epoch and reads the order back through the "day
 * N" text each note returns as its author. GraphDateComparator(false) must sort oldest first,
 * while true and REVERSED must both sort newest first.
 */
package com.torrorix.forum.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import org.junit.jupiter.api.Test;

class GraphDateComparatorTest {

	static List notes(long... days) {
		List notes = new ArrayList();
		for (long day : days) {
			// Only the date and the "day N" text vary; note N is dated N × 86,400,000 ms after the
			// epoch.
			notes.add(new GraphInfo(new SimpleGraphParams("notes", 1, 1, "", "day " + day, new Date(day * 86400000L), 0, 0)));
		}
		return notes;
	}

	static String titles(List notes) {
		StringBuilder titles = new StringBuilder();
		for (Object note : notes) {
			titles.append(((GraphInfo) note).getAuthor()).append(';');
		}
		return titles.toString();
	}

	@Test
	void notesAreSortedInTheAskedOrder() {
		List notes = notes(2, 3, 1);
		Collections.sort(notes, new GraphDateComparator(false));
		assertEquals("day 1;day 2;day 3;", titles(notes));
		Collections.sort(notes, new GraphDateComparator(true));
		assertEquals("day 3;day 2;day 1;", titles(notes));
		Collections.sort(notes, GraphDateComparator.REVERSED);
		assertEquals("day 3;day 2;day 1;", titles(notes));
	}
}
