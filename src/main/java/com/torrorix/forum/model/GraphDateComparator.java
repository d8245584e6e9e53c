/*
 * Orders GraphInfo items by date, oldest first, or newest first when reversed; the private
 * constructor builds REVERSED. Both items must be GraphInfo with non-null dates.
 */
package com.torrorix.forum.model;

import java.util.Comparator;

/**
 * Sorts items by date; the shared REVERSED instance puts the newest first.
 */
public final class GraphDateComparator implements Comparator {

	public static final GraphDateComparator REVERSED = new GraphDateComparator();

	private final boolean reversed; 

	public GraphDateComparator(boolean reversed) {
		this.reversed = reversed;
	}
	
	private GraphDateComparator() {
		reversed = true;
	}
	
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
		// E.g. with reversed set, the later date compares as less and so sorts first.
		if (reversed)
			return item2.getDate().compareTo(item1.getDate());
		else
			return item1.getDate().compareTo(item2.getDate());
	}
}
