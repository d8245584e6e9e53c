/*
 * Base for single-pass character escapers: each subclass supplies a map from one-character strings
 * to replacement text, and escape copies the source, substituting each mapped character. The
 * result is not rescanned, so replacement text is never escaped a second time.
 */
package com.torrorix.codec;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Map;

public abstract class TextEscaper {

	protected abstract Map getReplacements();

	/**
	 * The source must not be null. An empty source gives an empty result, because first() then
	 * returns DONE at once.
	 */
	public String escape(String source) {
		StringBuilder partialResults = new StringBuilder(source.length());
		CharacterIterator i = new StringCharacterIterator(source);
		char currChar = i.first();
		while (currChar != CharacterIterator.DONE) {
			String originalStringValue = String.valueOf(currChar);
			String replacement = originalStringValue;
			if (getReplacements().containsKey(originalStringValue)) {
				replacement = (String) getReplacements().get(
						originalStringValue);
			}
			partialResults.append(replacement);
			currChar = i.next();
		}
		return partialResults.toString();
	}
}
