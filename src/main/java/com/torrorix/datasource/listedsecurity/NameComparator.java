package com.torrorix.datasource.listedsecurity;

import java.util.Comparator;

/**
A case insensitive string comparator that is used to order
forum group ids.
*/
public final class NameComparator implements Comparator {
	public static final NameComparator INSTANCE = new NameComparator();
	
	/**
	There is a single instance of the class.
	*/
	private NameComparator() {
	}
	
	/**
	@return true if the caller object is equal to the current object.	
	*/
	@Override
	public final boolean equals(Object obj) {
		// Identity is enough, as there is a single instance.
		return obj == this;
	}

	/**
	@return an integer value that indicates which of two objects is greater.
	@param obj1 - the first object to compare
	@param obj2 - the second object to compare
	*/	
	@Override
	public final int compare(Object obj1, Object obj2) {
		String name1 = (String)obj1;
		String name2 = (String)obj2;
		// "abc" and "ABC" compare equal, and the stable sort keeps them in scan order. Anything
		// but a String throws ClassCastException.
		return name1.compareToIgnoreCase(name2);
	}
}
