package com.torrorix.forum.model;

import java.util.Comparator;

/**
 * Sorts items by thread id, largest first, then by date, newest first.
 */
public final class GraphWidthComparator implements Comparator {
	
	public static final GraphWidthComparator INSTANCE = new GraphWidthComparator();

	@Override
	public final boolean equals(Object obj) {
		if (obj == this)
			return true;
		return false;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		GraphInfo item1 = (GraphInfo)o1;
		GraphInfo item2 = (GraphInfo)o2;
		// Equal thread ids fall back to date with the newest first; both dates must be non-null.
		if (item1.getThreadId() == item2.getThreadId()) {
			return item2.getDate().compareTo(item1.getDate());
		}
		// Never returns 0 for different thread ids; e.g. thread 600 sorts before 400.
		return (item2.getThreadId() > item1.getThreadId()) ? 1 : -1;
	}
	

}
