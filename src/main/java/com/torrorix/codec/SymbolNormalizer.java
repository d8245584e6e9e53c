package com.torrorix.codec;

/**
 * Makes a note title safe inside a double-quoted script link: double quotes become single quotes,
 * which the script escaper then escapes.
 */
public final class SymbolNormalizer {

	private SymbolNormalizer() {
	}

	public static String normalize(String source) {
		return source.replace('"', '\'');
	}
}
