/*
 * Holds one shared map from codec names to their value tables, and decodes a value by looking up
 * the name and then the encoded value in that name's table. Every method locks on the single
 * instance. decode throws when either lookup misses, so callers can check hasName first.
 */
package com.torrorix.codec;

import java.util.HashMap;
import java.util.Map;

public final class CodecRegistry {

	public static final CodecRegistry instance = new CodecRegistry();

	private Map codecMap;

	private CodecRegistry() {
		codecMap = new HashMap();
		
	}

	synchronized public final boolean hasName(final String name) {
		return codecMap.containsKey(name);
	}

	synchronized public final String decode(final String name,
			final String value) throws Exception {
		if (!codecMap.containsKey(name)) {
			throw new Exception("No name found in the _codecMap for " + name);
		}
		final CodecValues codecValues = (CodecValues) codecMap.get(name);
		if (!codecValues.hasValue(value)) {
			throw new Exception("No value found in the codecValues for name, value: " + name + ", " + value);
		}
		return codecValues.lookup(value);
	}
}
