/*
 * Sorts ForumItem objects by plain String.compareTo on their names, with no special rule for "^".
 * For example, "A" sorts before "^X" because 'A' has a lower character code than '^'.
 */
package com.torrorix.forum;

import java.util.Comparator;

public final class ForumItemComparator implements Comparator
{
        public static final ForumItemComparator INSTANCE=new ForumItemComparator();
        
        private ForumItemComparator() {}
  
        @Override
        public final int compare(Object object1, Object object2)
        {
            ForumItem item1=(ForumItem)object1;
            ForumItem item2=(ForumItem)object2;

        	// A null name in either item throws NullPointerException.
        	return item1.getName().compareTo(item2.getName());
        }

        @Override
        public final boolean equals(Object object)
        {
            // Equality is identity; the private constructor keeps INSTANCE as the only instance.
            if (object == this)
            {
                return true;
            }

            return false;
        }
}
