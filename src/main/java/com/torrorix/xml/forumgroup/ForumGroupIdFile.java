/*
 * Keeps a list of forum group id strings in one XML file under the configured data directory. The
 * constructor fixes the path once. readForumGroupIds parses the file with a validating SAX parser
 * and ForumGroupIdHandler, and saveForumGroupIds rewrites the whole file with an inline DTD and
 * one CDATA element per id. Both methods log failures and rethrow them as a checked Exception
 * through Lombok's SneakyThrows, though neither declares it.
 */
package com.torrorix.xml.forumgroup;

import com.torrorix.forum.database.ForumDirectoryConfig;
import com.torrorix.ui.UiLabels;
import com.torrorix.xml.scanoutput.XmlElement;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import lombok.SneakyThrows;

public final class ForumGroupIdFile {

	private static final Logger logger = Logger.getLogger("com.torrorix.xmlPage.xmlForumGroupIds");
	private static String fileName = "folders.xml";
	
	private final File file;
	private final String path;

	
	public ForumGroupIdFile(final ForumDirectoryConfig directories) {
		super();

	    // For a data directory of /data and a '/' separator, path becomes /data/folders.xml; the
	    // file itself is neither created nor checked here.
	    path = directories.getDataDir() + File.separatorChar + ForumGroupIdFile.fileName;
		file = new File(path);
	}

	
	
	public final File getFile() {
		return file;
	}


	/**
	 * Read forum group ids and return.
	 * If file does not exist, return empty list.
	 * @return List of forum group ids
	 */
	@SneakyThrows
	public final List readForumGroupIds() {
		
		FileInputStream fis = null;
		try {
			// A missing file is not an error: it yields a new empty list, so a read before the
			// first save gives no ids.
			if (!file.exists()) {
				return new ArrayList();
			}
			fis = new FileInputStream(file);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Validation checks the document against the DTD that saveForumGroupIds writes into
			// the file itself.
			spf.setValidating(true);
			// the file carries its own internal DTD, so no external entities are needed
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser = spf.newSAXParser();
			ForumGroupIdHandler defaultHandler = new ForumGroupIdHandler();
			saxParser.parse(fis, defaultHandler);
			// The handler keeps only non-empty forumGroupId texts, so an empty id that was saved
			// is not read back.
			return defaultHandler.getForumGroupIds();
		} catch (Exception e) {
			String mess = "Failed to read the forumGroupIds from the file: " + file.getAbsolutePath() + ", error: " + e.getMessage();
			logger.logp(Level.SEVERE, "XMLForumGroupIdFile", "readForumGroupIds", mess);
			// Any failure, including a parse or validation error, is logged with the absolute path
			// and rethrown with the same message.
			throw new Exception(mess);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					logger.logp(Level.SEVERE, "XMLForumGroupIdFile", "readForumGroupIds", e.getMessage());
				}
			}
		}
	}
	
	
	/**
	 * Writes forum group ids to a file.
	 * @param ids the forum group ids to write
	 */
	@SneakyThrows
	public final void saveForumGroupIds(final List ids) {
		
		FileWriter fileWriter = null;
		BufferedWriter bufferedWriter = null;
		PrintWriter writer = null;
		try {
	        // FileWriter replaces any existing file, so each save must be given the whole list. It
	        // writes UTF-8, the encoding the declaration below names.
	        fileWriter = new FileWriter(new File(path), StandardCharsets.UTF_8);
	        bufferedWriter = new BufferedWriter(fileWriter);
	        writer = new PrintWriter(bufferedWriter);
	    
	        writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	        writer.println("<!DOCTYPE folders [");
	        writer.println("<!ELEMENT folders (forumGroupId*)>");
	        writer.println("<!ELEMENT forumGroupId (#PCDATA)>");
	        writer.println("]>");

	        writer.println(XmlElement.openTag("folders"));

	        Iterator iterator = ids.iterator();
	        while (iterator.hasNext()) {
				// Each id is cast to String, so a non-String element throws ClassCastException,
				// which the catch below turns into the save failure.
				String id = (String) iterator.next();
				XmlElement itemElement = new XmlElement("forumGroupId", id);
		        writer.println(" " + itemElement.toCdataElement());				
			}
			
			writer.println(XmlElement.closeTag("folders"));

	        // PrintWriter swallows IOExceptions and only sets an error flag, so this check, which
	        // also flushes first, is where a write failure surfaces.
	        if (writer.checkError()) {
	            throw new Exception("Error writing to file: " + path);
	        }
		} catch (Exception e) {
			logger.logp(Level.SEVERE, "XMLForumGroupIdFile", "saveForumGroupIds", e.getMessage());
			// The caller gets a generic message built from the UI label; the underlying cause
			// appears only in the log.
			throw new Exception("Failed to save " + UiLabels.findingFavourites + " result.");
		} finally {
			// Each writer is closed in its own try, so a failure closing one still lets the others
			// close.
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
					logger.logp(Level.SEVERE, "XMLForumGroupIdFile", "saveForumGroupIds", e.getMessage());
				}
			}
			if (bufferedWriter != null) {
				try {
					bufferedWriter.close();
				} catch (Exception e) {
					logger.logp(Level.SEVERE, "XMLForumGroupIdFile", "saveForumGroupIds", e.getMessage());
				}
			}
			if (fileWriter != null) {
				try {
					fileWriter.close();
				} catch (Exception e) {
					logger.logp(Level.SEVERE, "XMLForumGroupIdFile", "saveForumGroupIds", e.getMessage());
				}
			}
		}
	}
}
