package com.torrorix.breadcrumb;

public final class LabelPair implements Labeled {
	private final String title;
	private final String link;
	public LabelPair(String title, String link) {
		this.title = title;
		this.link = link;
	}
	@Override
	public final String getTitle() {
		return this.title;
	}
	@Override
	public final String getLink() {
		return this.link;
	}
}
