/*
 * Reports whether text starts with a caret, and holds the platform file separator as a package
 * constant.
 */
package com.torrorix.breadcrumb;

import java.io.File;

public final class PathUtils extends BreadcrumbBase {

	static final char SEPARATOR_CHAR = File.separatorChar;
	static final char SEPARATOR_CHAR_UP_CARET = '^';

	public static boolean isCaretPrefixed(final String fileText) {
		return fileText.startsWith(String.valueOf(SEPARATOR_CHAR_UP_CARET));
	}
}
