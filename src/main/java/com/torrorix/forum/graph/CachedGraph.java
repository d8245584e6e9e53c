package com.torrorix.forum.graph;

import com.torrorix.files.FileCopier;

import java.io.File;

/**
 * Graph source that copies an already stored image.
 */
public final class CachedGraph extends GraphSource {

	private final String directory;
	private final int postId;
	private final long size;
	
	public CachedGraph(String directory, int postId, long size) {
		this.directory = directory;
		this.postId = postId;
		this.size = size;
	}

	@Override
	public final boolean isEmpty() {
		// A zero size means no image was stored, so there is nothing to copy.
		return (size == 0);
	}
	
	@Override
	public final long getSize() {
		return size;
	}

	@Override
	public final File render(String path) {
		File output = new File(path);
		// Returns a File that was neither created nor deleted here; it may not exist on disk.
		if (size == 0)
			return output;
		// Any file already at the target path is removed before the copy.
		output.delete();
		FileCopier.copy(new File(buildPath(directory, postId)), output);
		return output;
	}
	
	/**
	 * Example: directory "img" and post 3 give "img/3.png" where the separator is '/'.
	 */
	public static String buildPath(String directory, int postId) {
		return directory + File.separatorChar + (postId + ".png");
	}
}
