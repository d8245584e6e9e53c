/*
 * Lookup table for one codec, mapping encoded values to decoded strings. CodecRegistry.decode
 * checks hasValue before it calls lookup.
 */
package com.torrorix.codec;

import java.util.HashMap;

final class CodecValues {

	private HashMap values;

	final public boolean hasValue(final String encodedValue) {
		return values.containsKey(encodedValue);
	}

	final public String lookup(final String encodedValue) {
		return (String) values.get(encodedValue);
	}
}
