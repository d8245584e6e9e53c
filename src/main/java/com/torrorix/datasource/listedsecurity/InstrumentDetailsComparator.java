package com.torrorix.datasource.listedsecurity;

import java.util.Comparator;

/**
Compare instrument details by ticker code
*/
public final class InstrumentDetailsComparator implements Comparator {
	public static final InstrumentDetailsComparator INSTANCE = new InstrumentDetailsComparator();
	
	/**
	There is a single instance of the class.
	*/
	private InstrumentDetailsComparator() {
	}
	
	/**
	@return true if the caller object is equal to the current object.	
	*/
	@Override
	public final boolean equals(Object obj) {
		return obj == this;
	}

	/**
	@return an integer value that indicates which of two objects is greater.
	@param obj1 - the first object to compare
	@param obj2 - the second object to compare
	*/	
	@Override
	public final int compare(Object obj1, Object obj2) {
		InstrumentDetails detail1 = (InstrumentDetails)obj1;
		InstrumentDetails detail2 = (InstrumentDetails)obj2;
		// Unlike NameComparator, this is case sensitive, so "Z" sorts before "a". A null ticker
		// throws NullPointerException.
		return detail1.getTic().compareTo(detail2.getTic());
	}
}
