/*
 * Visitor that writes one forum thread in the journal format that JournalHandler reads back.
 * beginGroup writes the declaration, the DTD and the opening forumThread tag. Each ItemNode visit
 * adds a forumPost, the CollectionNode visit adds forumId and threadId, and endBlock closes the
 * root. For the output to match its DTD, the post visits must come before the CollectionNode
 * visit, with endBlock last.
 */
package com.torrorix.xml.scanoutput;

import com.torrorix.forum.ForumGroup;
import com.torrorix.forum.model.GraphInfo;
import com.torrorix.html.node.group.CollectionNode;
import com.torrorix.html.node.group.ItemNode;
import com.torrorix.marketdata.DateFormatter;
import com.torrorix.xml.journal.ForumThreadDtdWriter;

import java.io.PrintWriter;

/**
 * Writes a forum thread and its posts as xml.
 */
public final class ThreadXmlWriter extends BaseXmlWriter {

	private final PrintWriter writer;
	
	public ThreadXmlWriter(final PrintWriter writer) {
		super();
		
		this.writer = writer;
	}


	/* (non-Javadoc)
	 * @see com.torrorix.visitor.Visitor#beginGroup()
	 */
	@Override
	public final void beginGroup() {

        writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

        ForumThreadDtdWriter dtd = new ForumThreadDtdWriter(writer);
        dtd.writeDtd();
        
        writer.println(XmlElement.openTag("forumThread"));
	}
	
	/* (non-Javadoc)
	 * @see com.torrorix.visitor.Visitor#endBlock()
	 */
	@Override
	public final void endBlock() {
		writer.println(XmlElement.closeTag("forumThread"));
	}
	

	/* (non-Javadoc)
	 * @see com.torrorix.visitor.Visitor#visit(com.torrorix.html.node.group.CollectionNode)
	 */
	@Override
	public final void visit(final CollectionNode node) {
		
		ForumGroup item = node.getSource();
		
		XmlElement forumIdElement = new XmlElement("forumId", item.getName());
		// The threadId value is the group's count, written as plain text; JournalHandler parses it
		// as an int and rejects a negative one.
		XmlElement idElement = new XmlElement("threadId", String.valueOf(item.getCount()));

        writer.println(" " + forumIdElement.toCdataElement());
        // Numeric values use toString without CDATA because digits need no escaping, while text
        // fields use CDATA.
        writer.println(" " + idElement.toString());
	}
	
	
	@Override
	public final void visit(final ItemNode node) {
		
		GraphInfo item = node.getItem();
		
		// JournalHandler reads these back by element name: postId from getPostId, title from
		// getTitle, author from getAuthor.
		XmlElement postIdElement = new XmlElement("postId", String.valueOf(item.getPostId()));
		XmlElement titleElement = new XmlElement("title", item.getTitle());
		XmlElement authorElement = new XmlElement("author", item.getAuthor());
		XmlElement dateElement = new XmlElement("date", DateFormatter.formatDate(item.getDate()));
		// articleLength comes from the article length, graphLength from the source length.
		XmlElement articleLengthElement = new XmlElement("articleLength", String.valueOf(item.article.getLength()));
		XmlElement graphLengthElement = new XmlElement("graphLength", String.valueOf(item.getSource().getSize()));

        // Element order matches the forumPost declaration in ForumThreadDtdWriter.
        writer.println("  " + XmlElement.openTag("forumPost"));
        writer.println("   " + postIdElement.toString());
        writer.println("   " + titleElement.toCdataElement());
        writer.println("   " + authorElement.toCdataElement());
        writer.println("   " + dateElement.toCdataElement());
        // A negative length written here makes JournalHandler drop the post when it is read back.
        writer.println("   " + articleLengthElement.toString());
        writer.println("   " + graphLengthElement.toString());
        writer.println("  " + XmlElement.closeTag("forumPost"));
	}
}
