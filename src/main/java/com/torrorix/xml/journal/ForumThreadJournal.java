package com.torrorix.xml.journal;

import com.torrorix.forum.ForumGroup;
import com.torrorix.html.node.group.CollectionNode;
import com.torrorix.visitor.Visitor;
import com.torrorix.xml.XmlFileIO;
import com.torrorix.xml.scanoutput.ThreadXmlWriter;

import java.io.PrintWriter;
import java.util.logging.Logger;

/**
 * Read and write forum thread objects, to and from xml files.
 */
public final class ForumThreadJournal extends XmlFileIO {

	private static final Logger logger = Logger.getLogger("com.torrorix.xmlPage.xmlJournal");
	
	private final String postFolder;
	private JournalHandler journal;
	
	
	/**
	 * @param filePath Path to the xml file.
	 * @param postFolder Folder of the posts' text and graph files, handed to the journal handler.
	 */
	public ForumThreadJournal(final String filePath, final String postFolder) {
		// filePath goes to XmlFileIO. postFolder becomes the folder given to every post read.
		super(filePath);

		this.postFolder = postFolder;
	}
	

	
	/**
	 * @return ForumGroup thread, representing the thread stored in the xml file.
	 */
	public final ForumGroup readThread() {
		
		// Each read starts a new handler, so no posts or thread of an earlier read are kept; the
		// thread built while parsing is the one returned. The result is null if the file lacks a
		// usable forumId or threadId.
		journal = null;
		super.read(getJournal(), true);
		return getJournal().getThread();
	}

	
	
	/**
	 * Save the thread in an xml file.
	 * @param thread
	 */
	public final void writeThread(final ForumGroup thread) {

		// The thread is wrapped in a CollectionNode for the visitor that createDocument returns.
		super.write(new CollectionNode(thread));
	}
	

	
	/* (non-Javadoc)
	 * @see com.torrorix.xml.XmlFileIO#createDocument(java.io.PrintWriter)
	 */
	@Override
	protected final Visitor createDocument(final PrintWriter writer) {
		return new ThreadXmlWriter(writer);
	}

	
	/**
	 * @return The Sax Handler for reading forum threads from xml files.
	 */
	private JournalHandler getJournal() {
		// Created on first use after readThread clears it.
		if (journal == null) {
			journal = new JournalHandler(postFolder);
		}
		return journal;
	}

}
