/*
 * Orders String keys so that keys starting with "^" come before all others. Within each group the
 * keys keep natural String order. compare casts its arguments and defers to compareKeys.
 */
package com.torrorix.forum;

import java.util.Comparator;

public final class StringOrderComparator implements Comparator {
	public static final StringOrderComparator INSTANCE = new StringOrderComparator();

	private StringOrderComparator(){ }
	
	public final static boolean isSpecial(String key){
		if (key.startsWith("^")) {
			return true;
			}
	
		return false;
	}

	/** Keys starting with "^" sort before all other keys. */
	public final int compareKeys(String key1, String key2) {
		// Same group: plain compareTo, so "^a" before "^b" and "a" before "b".
		if (!isSpecial(key1) && !isSpecial(key2)) {
			return key1.compareTo(key2);
			}
	
		if (isSpecial(key1) && isSpecial(key2)) {
			return key1.compareTo(key2);
			}
	
		// Mixed case: for example, "^z" against "a" returns -1 and "a" against "^z" returns 1.
		if (isSpecial(key1)) {
			return -1;
			}
	
		return 1;
	}
	
	@Override
	public final boolean equals(Object object)	{
		if (object == this) {
			return true;
			}
	
		return false;
	}
	
	@Override
	public final int compare(Object object1, Object object2)	{
		// Non-String arguments throw ClassCastException, and null keys throw NullPointerException
		// inside isSpecial.
		return compareKeys((String)object1, (String)object2);
	}
}
