/*
 * Base for PNG image sources: getUrl and getPath each pick a new file name in the configured
 * temporary folder, have the subclass render into it, and return a web URL or a file path, while
 * getOutputFile renders to a path the caller chooses.
 */
package com.torrorix.forum.graph;

import com.torrorix.config.AppConfig;

import java.io.File;
import java.util.Date;

public abstract class GraphSource {

	/**
	 * Starts at the class-load time in milliseconds; nextId advances it under a lock so names
	 * differ within one run.
	 */
	private static long idCounter = new Date().getTime();
	
	public GraphSource() {
	}

	public long getSize() {
		return 0;
	}
	
	public boolean isEmpty() {
		return false;
	}

	public final String getUrl() {
		String filename = newFileName();
		render(toFullPath(filename));
		return AppConfig.instance.getTemporaryFilesUrl() + '/' + filename;
	}
	
	public final String getPath() {
		String filename = newFileName();
		render(toFullPath(filename));
		return toFullPath(filename);
	}
	
	public final File getOutputFile(String path) {
		return render(path);
	}
	
	public abstract File render(String outputPath);
	
	private static String toFullPath(String filename) {
		return AppConfig.instance.getTemporaryFilesPath() + File.separatorChar + filename;
	}
	
	public static String getExtension() {
		return "png";
	}
	
	private String newFileName() {
		return "graph_" + nextId() + '.' + "png";
	}
		
	private static synchronized long nextId() {
		long originalId = idCounter;
		idCounter += 1;
		return originalId;
	}
}
