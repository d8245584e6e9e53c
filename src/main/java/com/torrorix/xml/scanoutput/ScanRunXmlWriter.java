/*
 * Visitor that writes a scan run result as XML: a declaration, the DTD from DtdWriter, and a
 * scanRun root. The root holds a formParameters block of criteria input options, startTime and
 * endTime elements, and a forumsPassScan list. The document's layout rests on the order in which
 * the visited structure fires the callbacks. endGroup opens the document and root, beginBlock and
 * endItem wrap the form parameters, and beginItem closes the root.
 */
package com.torrorix.xml.scanoutput;

import com.torrorix.forum.ForumItem;
import com.torrorix.filter.preset.HfsCriteria;
import com.torrorix.html.node.basic.DateStampNode;
import com.torrorix.html.node.basic.PlainDateNode;
import com.torrorix.html.node.group.ListNode;
import com.torrorix.marketdata.DateFormatter;
import com.torrorix.xmlpage.DtdWriter;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * Writes the result of a scan run as xml.
 */
public final class ScanRunXmlWriter extends FormInputWriter {

	/**
	 * Kept here as well because the parent's writer field is private; both refer to the same
	 * PrintWriter.
	 */
	private final PrintWriter writer;
	
	public ScanRunXmlWriter(final PrintWriter writer) {
		super(writer);
		
		this.writer = writer;
	}


	@Override
	public final void endGroup() {

        writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

        DtdWriter dtd = new DtdWriter(this.writer);
        dtd.writeDtd();
        
        writer.println(XmlElement.openTag("scanRun"));
	}
	
	@Override
	public final void beginItem() {
		writer.println(XmlElement.closeTag("scanRun"));
	}
	
	@Override
	public final void beginBlock() {

		writer.println(XmlElement.openTag("formParameters"));
	}

	
	
	@Override
	public final void endItem() {
		writer.println(XmlElement.closeTag("formParameters"));
	}

	
	

	/**
	 * Writes nothing, so an HfsCriteria produces no inputOption.
	 */
	@Override
	public final void visit(final HfsCriteria crit) {}
	
	
	@Override
	public final void visit(final DateStampNode node) {
		
		// Dates pass through DateFormatter and are wrapped in CDATA; a DateStampNode becomes
		// startTime and a PlainDateNode becomes endTime.
		XmlElement startTimeElement = new XmlElement("startTime", DateFormatter.formatDate(node.getDate()));
		
        writer.println(" " + startTimeElement.toCdataElement());
	}
	
	@Override
	public final void visit(final PlainDateNode node) {
		
        XmlElement endTimeElement = new XmlElement("endTime", DateFormatter.formatDate(node.getDate()));

        writer.println(" " + endTimeElement.toCdataElement());
	}



	@Override
	public final void visit(final ListNode listNode) {

		List list = listNode.getItems();
		
		writer.println(" " + XmlElement.openTag("forumsPassScan"));
		
		Iterator iterator = list.listIterator();
		while (iterator.hasNext()) {
			// Every list entry must be a ForumItem; its name is written as symbolId and its title
			// as symbolName. An empty list gives an empty forumsPassScan element.
			ForumItem item = (ForumItem) iterator.next();
			
			XmlElement forumIdElement = new XmlElement("forumId", item.getForumId());
			XmlElement symbolIdElement = new XmlElement("symbolId", item.getName());
			XmlElement symbolNameElement = new XmlElement("symbolName", item.getTitle());

	        writer.println("  " + XmlElement.openTag("forum"));
	        writer.println("   " + forumIdElement.toCdataElement());
	        writer.println("   " + symbolIdElement.toCdataElement());
	        writer.println("   " + symbolNameElement.toCdataElement());
	        writer.println("  " + XmlElement.closeTag("forum"));
		}
		
		writer.println(" " + XmlElement.closeTag("forumsPassScan"));
	}
	
}
