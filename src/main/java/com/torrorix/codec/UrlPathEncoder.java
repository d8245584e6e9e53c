/*
 * Encodes a string for a URL path in three steps: URLEncoder's form encoding runs first, the
 * inherited escape turns each '+' (a former space) into %20, and %2F is turned back into '/'. For
 * "my docs/a+b" the steps give "my+docs%2Fa%2Bb", then "my%20docs%2Fa%2Bb", then
 * "my%20docs/a%2Bb".
 */
package com.torrorix.codec;

import java.util.HashMap;
import java.util.Map;

public final class UrlPathEncoder extends TextEscaper {

	public static final UrlPathEncoder instance = new UrlPathEncoder();

	private static Map replacements = new HashMap();

	static {
		// URLEncoder writes spaces as '+'; paths need %20 (and keep their '/', see escape)
		replacements.put("+", "%20");
	}

	private UrlPathEncoder() {

	}

	public final String escape(String source) {
		return super.escape(JavaUrlCodec.instance.encode(source)).replace("%2F", "/");
	}

	protected final Map getReplacements() {
		return replacements;
	}

}
