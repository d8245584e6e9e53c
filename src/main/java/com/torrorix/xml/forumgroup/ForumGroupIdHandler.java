package com.torrorix.xml.forumgroup;

import com.torrorix.xml.handler.XmlErrorHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * SAX handler that collects the forum group ids from the folders xml file.
 */
public final class ForumGroupIdHandler extends XmlErrorHandler {

	private static final Logger logger = Logger.getLogger("com.torrorix.xmlPage.xmlForumGroupIds");


	private final List forumGroupIds;
	private StringBuilder text;

	

	public ForumGroupIdHandler() {
		super();

		forumGroupIds = new ArrayList();
		text = new StringBuilder();
	}

	
	/**
	 * @return the list of forum group ids read so far.
	 */
	public final List getForumGroupIds() {
		// Returns the live list, not a copy.
		return forumGroupIds;
	}


	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public final void endElement(String uri, String localName, String qName) {
		
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, "XMLForumGroupIdHandler", "endElement", "qName=" + qName);
		}

		// Only forumGroupId elements contribute. The closing folders tag leaves id empty, so
		// nothing is added for it.
		String id = "";
		if (qName.equals("forumGroupId")) {
			id = readText(text, "");
		}
		// Null or empty text is skipped, so blank entries never reach the list. Duplicates are
		// kept, in file order.
		if (id != null && id.length() > 0) {
			forumGroupIds.add(id);
		}

		// Cleared after every end tag, so each id holds only the text seen since the previous
		// closing tag.
		text = new StringBuilder();
	}

	
	
	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public final void characters(char[] ch, int start, int length) {
		appendCharacters(text, ch, start, length);
	}
}
