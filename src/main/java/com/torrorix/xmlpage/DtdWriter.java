/*
 * Writes an internal DTD for a scan-run document to the given PrintWriter, one declaration per
 * line. It declares the same element names that ScanRunHandler reacts to when parsing.
 */
package com.torrorix.xmlpage;

import java.io.PrintWriter;

public final class DtdWriter {
	private final PrintWriter writer;

	public DtdWriter(PrintWriter printWriter) {
		writer = printWriter;
	}

	/**
	 * Call this before the root element is written, because XML requires the DOCTYPE declaration
	 * to come before the root element.
	 */
	public final void writeDtd() {
		writer.println("<!DOCTYPE scanRun [");
		writer.println("<!ELEMENT scanRun (formParameters, startTime, endTime, forumsPassScan)>");
		writer.println("<!ELEMENT formParameters (inputOption+)>");
		writer.println("<!ELEMENT inputOption (parameterName, parameterValue)>");
		writer.println("<!ELEMENT parameterName (#PCDATA)>");
		writer.println("<!ELEMENT parameterValue (#PCDATA)>");
		writer.println("<!ELEMENT startTime (#PCDATA)>");
		writer.println("<!ELEMENT endTime (#PCDATA)>");
		writer.println("<!ELEMENT forumsPassScan (forum*)>");
		writer.println("<!ELEMENT forum (forumId, symbolId, symbolName)>");
		writer.println("<!ELEMENT forumId (#PCDATA)>");
		writer.println("<!ELEMENT symbolId (#PCDATA)>");
		writer.println("<!ELEMENT symbolName (#PCDATA)>");
		writer.println("]>");
	}
}
