package com.torrorix.forum.model;

import java.util.Comparator;

/**
 * Sorts items by width, largest first, then by date, newest first.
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
		// Equal widths fall back to date with the newest first; both dates must be non-null.
		if (item1.getWidth() == item2.getWidth()) {
			return item2.getDate().compareTo(item1.getDate());
		}
		// Never returns 0 for different widths; e.g. width 600 sorts before 400.
		return (item2.getWidth() > item1.getWidth()) ? 1 : -1;
	}
	

}
