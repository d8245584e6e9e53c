package com.torrorix.xml.scanoutput;

import com.torrorix.filter.base.BaseCriteria;

import java.io.PrintWriter;

/**
 * Xml writer that records each visited criteria as an input option
 * with its parameter name and value.
 */
public class FormInputWriter extends BaseXmlWriter {
	
	private final PrintWriter writer;
	
	public FormInputWriter(final PrintWriter writer) {
		super();
		
		this.writer = writer;
	}


	@Override
	public final void visit(final BaseCriteria crit) {
		
		// The name comes from the criteria's context and the value from its display name. Both go
		// in CDATA, so neither needs escaping.
		XmlElement nameElement = new XmlElement("parameterName", crit.getContext().toDottedString());
		XmlElement valueElement = new XmlElement("parameterValue", crit.getDisplayName());

		// The two-space indent places each entry inside the formParameters element that
		// ScanRunXmlWriter writes.
		writer.println("  " + XmlElement.openTag("inputOption"));
		writer.println("   " + nameElement.toCdataElement());
		writer.println("   " + valueElement.toCdataElement());
		writer.println("  " + XmlElement.closeTag("inputOption"));
	}
}
