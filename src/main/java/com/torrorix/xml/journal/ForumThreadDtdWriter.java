/*
 * Writes the internal DTD for forum thread journals: a forumThread root with any number of
 * forumPost entries followed by one forumId and one threadId, each post holding six text elements
 * in fixed order.
 */
package com.torrorix.xml.journal;

import java.io.PrintWriter;

public final class ForumThreadDtdWriter {

	private final PrintWriter writer;

	public ForumThreadDtdWriter(final PrintWriter writer) {
		super();
		this.writer = writer;
	}
	
    public final void writeDtd() {
        
        // Callers print the XML declaration before this and the root element after it, as
        // ThreadXmlWriter.beginGroup does.
        writer.println("<!DOCTYPE forumThread [");
        writer.println("<!ELEMENT forumThread (forumPost*, forumId, threadId)>");
        writer.println("<!ELEMENT forumPost (postId, title, author, date, articleLength, graphLength)>");
        writer.println("<!ELEMENT postId (#PCDATA)>");
        writer.println("<!ELEMENT title (#PCDATA)>");
        writer.println("<!ELEMENT author (#PCDATA)>");
        writer.println("<!ELEMENT date (#PCDATA)>");
        writer.println("<!ELEMENT articleLength (#PCDATA)>");
        writer.println("<!ELEMENT graphLength (#PCDATA)>");
        writer.println("<!ELEMENT forumId (#PCDATA)>");
        writer.println("<!ELEMENT threadId (#PCDATA)>");
        writer.println("]>");
    }
}
