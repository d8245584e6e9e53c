/*
 * Supplies TextEscaper with five HTML-special characters and their entity forms, so escape("a<b &
 * 'c'") gives "a&lt;b &amp; &#039;c&#039;". There is one shared instance, and the constructor is
 * private.
 */
package com.torrorix.codec;

import java.util.HashMap;
import java.util.Map;

public final class HtmlEscaper extends TextEscaper {

	public static final HtmlEscaper instance = new HtmlEscaper();

	private static Map replacements = new HashMap();

	static {
		// HTML character entities
		replacements.put("<", "&lt;");
		replacements.put(">", "&gt;");
		replacements.put("&", "&amp;");
		replacements.put("\"", "&#034;");
		replacements.put("'", "&#039;");
	}

	private HtmlEscaper() {
	}

	protected final Map getReplacements() {
		return replacements;
	}

}
