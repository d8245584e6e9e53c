/*
 * Form-encodes a string as UTF-8 with URLEncoder, so "a b/c" becomes "a+b%2Fc". The static encode
 * can also be reached through the shared instance. If the charset is unsupported, it logs at
 * SEVERE and returns the input unchanged.
 */
package com.torrorix.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class JavaUrlCodec {

	private static final Logger logger = Logger
			.getLogger("com.torrorix.forumNet");

	public static final JavaUrlCodec instance = new JavaUrlCodec();

	private JavaUrlCodec() {

	}

	public static String encode(String relativePath) {
		final String encoded;
		try {
			encoded = URLEncoder.encode(relativePath, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			logger.logp(Level.SEVERE, "ForumJavaURLCodec", "encode",
					"Error encoding url, error=" + e.getMessage());
			return relativePath;
		}
		return encoded;
	}

}
