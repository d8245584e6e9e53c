/*
 * Turns the SAX events of one forum thread journal into a ForumGroup. Character data gathers in
 * text and is consumed and cleared at every end tag. Post fields fill per-post state until
 * forumPost ends, when addPost checks them and queues a GraphInfo; the closing forumThread tag
 * makes buildThread sort the posts and create the thread. An instance keeps the state of one
 * parse, so each file needs a new handler, as ForumThreadJournal provides.
 */
package com.torrorix.xml.journal;

import com.torrorix.forum.ForumGroup;
import com.torrorix.forum.model.GraphDateComparator;
import com.torrorix.forum.model.GraphInfo;
import com.torrorix.forum.model.SimpleGraphParams;
import com.torrorix.xml.handler.XmlErrorHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * SAX handler that reads a forum thread and its posts from a journal xml file.
 */
public final class JournalHandler extends XmlErrorHandler {

	private static final Logger logger = Logger.getLogger("com.torrorix.xmlPage.xmlJournal");

	/**
	 * Stays null until a forumThread end tag arrives with a usable forumId and threadId.
	 */
	private ForumGroup thread; 
	
	private String postFolder;
	private String forumId;
	private int threadId;
	
	private final List posts;
	
	/**
	 * Per-post fields; -1 and null mark a value not yet read for the current post.
	 */
	private int postId;
	private String title;
	private String author;
	private Date date;
	private int articleLength;
	private int graphLength;

	private StringBuilder text;

	
	/**
	 * @param postFolder Folder of the text and graph files of the posts read from the journal.
	 */
	public JournalHandler(final String postFolder) {
		
		super();
		
		this.postFolder = postFolder;
		thread = null;
		forumId = null;
		threadId = -1;
		posts = new ArrayList();
		resetPost();
		
		text = new StringBuilder();
	}
	
	
	private void resetPost() {
		postId = -1;
		title = null;
		author = null;
		date = null;
		articleLength = -1;
		graphLength = -1;
	}

	
	
	
	public final ForumGroup getThread() {
		return thread;
	}

	
	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public final void endElement(String uri, String localName, String qName) {
		
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, "XMLJournalHandler", "endElement", "qName=" + qName);
		}
		
		if (qName.equals("postId")) {
			postId = readInt(text, "postId");
		} else if (qName.equals("title")) {
			title = readElementText("title");
		} else if (qName.equals("author")) {
			author = readElementText("author");
		} else if (qName.equals("date")) {
			date = readDate(text, "date");
		} else if (qName.equals("articleLength")) {
			articleLength = readInt(text, "articleLength");
		} else if (qName.equals("graphLength")) {
			graphLength = readInt(text, "graphLength");
		} else if (qName.equals("forumPost")) {
			addPost();
		} else if (qName.equals("forumId")) {
			forumId = readElementText("forumId");
		} else if (qName.equals("threadId")) {
			threadId = readInt(text, "threadId");
		} else if (qName.equals("forumThread")) {
			buildThread();
		}
	    
		// Clearing after every end tag, matched or not, keeps the text of one element out of the
		// next.
		text = new StringBuilder();
	}
	
	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public final void characters(char[] ch, int start, int length) {
		appendCharacters(text, ch, start, length);
	}
	
	private String readElementText(final String name) {
		return readText(text, name);
	}

	private void addPost() {
		
		// A post lacking any field, or carrying a negative number, is logged and dropped rather
		// than failing the parse.
		if (postId < 0 || title == null || author == null || date == null || articleLength < 0 || graphLength < 0) {
			logger.logp(Level.SEVERE, "XMLJournalHandler", "addPost", 
					"invalid value in: [_postId="+postId+", _title="+title+", _author="+author+", _date="+date+
					", _articleLength="+articleLength+", _graphLength="+graphLength+"]");
		} else {
			// threadId is normally still -1 here, because the DTD puts threadId after all
			// forumPost elements; buildThread sets the real value later.
			SimpleGraphParams params = 
					new SimpleGraphParams(postFolder, threadId, postId, title, author, date, articleLength, graphLength);
			GraphInfo info = new GraphInfo(params);
			// Inserting at index 0 stores posts in reverse document order: posts A, B, C become
			// [C, B, A]. The sort in buildThread then decides the final order, and because that
			// sort is stable, ties keep this reversed order.
			posts.add(0, info);
		}
		// Runs for dropped posts too, so a bad post's values never carry into the next one.
		resetPost();
	}
	
	private void buildThread() {
		
		Collections.sort(posts, GraphDateComparator.REVERSED);
		
		// With no forumId or a negative threadId the thread stays null and the collected posts are
		// discarded.
		if (forumId == null || forumId.length() <= 0 || threadId < 0) {
			logger.logp(Level.SEVERE, "XMLJournalHandler", "createThread", 
					"invalid valid in: [_forumId="+forumId+", _threadId="+threadId+"]");
		} else {
			Iterator iterator = posts.iterator();
			while (iterator.hasNext()) {
				GraphInfo info = (GraphInfo) iterator.next();
				info.setThreadId(threadId);
			}
			// The thread gets its own copy of the list, not the handler's.
			thread = new ForumGroup(forumId, threadId, new ArrayList(posts));
		}
	}
}
