/*
 * Sorts ForumItem objects by name through StringOrderComparator, so names starting with "^" come
 * first. The class has one shared INSTANCE.
 */
package com.torrorix.forum;

import java.util.Comparator;

	public final class ForumIdComparator implements Comparator {
		public static final ForumIdComparator INSTANCE = new ForumIdComparator();

		private ForumIdComparator(){
			
		}
		
		/**
		 * Same test as StringOrderComparator.isSpecial; a null id throws NullPointerException.
		 */
		public final static boolean isSpecial(String id) {
			if (id.startsWith("^")) {
				return true;
			}
	
			return false;
		}
	
		@Override
		public final boolean equals(Object obj) {
			if (obj == this) {
				return true;
			}
	
			return false;
		}
	
		@Override
		public final int compare(Object object1, Object object2) {
			// Casts throw ClassCastException for anything that is not a ForumItem.
			ForumItem item1 = (ForumItem)object1;
			ForumItem item2 = (ForumItem)object2;
			return StringOrderComparator.INSTANCE.compareKeys(item1.getName(), item2.getName());
		}
	}
