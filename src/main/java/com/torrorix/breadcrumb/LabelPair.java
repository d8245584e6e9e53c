/*
 * Immutable Labeled value whose id and name are fixed at construction and returned unchanged.
 */
package com.torrorix.breadcrumb;

public final class LabelPair implements Labeled {
	private final String id;
	private final String name;
	public LabelPair(String id, String name) {
		this.id = id;
		this.name = name;
	}
	@Override
	public final String getId() {
		return this.id;
	}
	@Override
	public final String getName() {
		return this.name;
	}
}
