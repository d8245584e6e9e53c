package com.torrorix.codec;

import java.util.HashMap;
import java.util.Map;

public final class ScriptEscaper extends TextEscaper {

	public static final ScriptEscaper instance = new ScriptEscaper();

	private static Map replacements = new HashMap();

	static {
		// JavaScript string escapes
		replacements.put("\\", "\\\\");
		replacements.put("'", "\\'");
		replacements.put("\"", "\\\"");
		replacements.put("\n", "\\n");
		replacements.put("\r", "\\r");
		// "<" as an escape, so no "</script>" ends the script block
		replacements.put("<", "\\x3C");
	}

	private ScriptEscaper() {

	}

	protected final Map getReplacements() {
		return replacements;
	}
}
