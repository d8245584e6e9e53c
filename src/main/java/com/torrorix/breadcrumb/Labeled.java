/*
 * Common contract for items that supply an identifier and a name.
 */
package com.torrorix.breadcrumb;

public interface Labeled {
	String getId();
	String getName();
}
