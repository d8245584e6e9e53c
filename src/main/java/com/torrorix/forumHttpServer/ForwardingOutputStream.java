package com.torrorix.forumHttpServer;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletOutputStream;

/**
 * An <code>OutputStream</code> class that forwards written byte arrays to the underlying stream without further processing.
 * <p>
 */
public final class ForwardingOutputStream extends ServletOutputStream {

	/**
	 * The underlying stream.
	 */
	private final OutputStream out;

	/**
	 * Constructor.
	 * 
	 * @param out stream
	 */
	public ForwardingOutputStream(final OutputStream out) {
		this.out = out;
	}

	/**
	 * {@inheritDoc}
	 */
	public final void write(final int i) {
		// single bytes are ignored
	}

	/**
	 * {@inheritDoc}
	 */
	public final void write(final byte[] data, final int off, final int len) throws IOException {
		// Arrays go straight through to the underlying stream. Single-byte writes are dropped, so
		// output must come through this overload.
		out.write(data, off, len);
	}
}
