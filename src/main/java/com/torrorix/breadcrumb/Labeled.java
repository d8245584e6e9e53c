package com.torrorix.breadcrumb;

public interface Labeled {
	String getTitle();
	String getLink();
}
