package com.torrorix.codec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A relative path encoded for a URL. */
class UrlPathEncoderTest {

	@Test
	void pathKeepsItsSlashesAndEncodesItsSpaces() {
		assertEquals("images/top%20menu/Exit.gif", UrlPathEncoder.instance.escape("images/top menu/Exit.gif"));
	}
}
