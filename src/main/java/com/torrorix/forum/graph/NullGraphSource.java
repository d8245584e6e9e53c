/*
 * Stands for a post without a graph: render writes nothing and returns null, and isEmpty is true.
 */
package com.torrorix.forum.graph;

import java.io.File;

/**
 * Empty graph source that renders nothing.
 */
public final class NullGraphSource extends GraphSource {

	public static final NullGraphSource INSTANCE = new NullGraphSource();
	
	@Override
	public final File render(String outputPath) {
		return null;
	}

	@Override
	public final boolean isEmpty() {
		return true;
	}
	
	private NullGraphSource() {
		
	}
}
