/*
 * Event handler that rebuilds a ForumScanRun from a scan-run XML document. Character data goes
 * into a buffer that is replaced after every end tag, so each leaf element's text is read as it
 * closes. Parameter and forum fields are held until their enclosing inputOption or forum closes,
 * then added to the map or list and cleared. When scanRun closes, the parameters, forums and both
 * times are combined into a ForumScanRun.
 */
package com.torrorix.xmlpage;

import com.torrorix.forum.scan.model.ForumScanRun;
import com.torrorix.forum.ForumItem;
import com.torrorix.xml.handler.XmlErrorHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ScanRunHandler extends XmlErrorHandler {
	private static final Logger logger 
			= Logger.getLogger("com.torrorix.xmlPage.xmlScanRun");

	/**
	 * Maps parameter names to values; for a repeated name, HashMap.put keeps the last value read.
	 */
	private final Map parameters;
	private String parameterName;
	private String parameterValue;

	private Date startTime;
	private Date endTime;

	private final List forums;
	private String forumId;
	private String symbolId;
	private String symbolName;

	/**
	 * Holds the text received since the previous end tag, including whitespace before the current
	 * element's start tag.
	 */
	private StringBuilder text;

	private ForumScanRun scanRun;

	public ScanRunHandler() {
		parameters = new HashMap();
		parameterName = null;
		parameterValue = null;
		startTime = null;
		endTime = null;
		forums = new ArrayList();
		forumId = null;
		symbolId = null;
		symbolName = null;
		scanRun = null;

		text = new StringBuilder();
	}

	public final ForumScanRun getScanRun() {
		return scanRun;
	}

	@Override
	public final void endElement(String uri, String localName, String qName) {
		if (logger.isLoggable(Level.FINEST))
			logger.logp(Level.FINEST, "XMLScanRunHandler", "endElement",
					"qName=" + qName);

		if (qName.equals("parameterName")) {
			parameterName = readElementText("parameterName");
		} else if (qName.equals("parameterValue")) {
			parameterValue = readElementText("parameterValue");
		} else if (qName.equals("inputOption")) {
			// An inputOption missing either child is logged and dropped. An empty name is also
			// dropped, but an empty value is stored.
			if (parameterName == null || parameterValue == null)
				logger.logp(Level.SEVERE, "XMLScanRunHandler", "endElement",
						"_parameterName or _parameterValue is null");
			else if (parameterName.length() > 0) {
				parameters.put(parameterName, parameterValue);

				if (logger.isLoggable(Level.FINEST))
					logger.logp(
							Level.FINEST,
							"XMLScanRunHandler",
							"endElement",
							"parameterName=\"" + parameterName
									+ "\", parameterValue=\""
									+ parameterValue + "\"");
			} else {
				logger.logp(Level.SEVERE, "XMLScanRunHandler", "endElement",
						"empty _parameterName");
			}

			// Cleared in every case so that an inputOption missing a child cannot reuse the
			// previous option's values.
			parameterName = null;
			parameterValue = null;
		} else if (qName.equals("forumId")) {
			forumId = readElementText("forumId");
		} else if (qName.equals("symbolId")) {
			symbolId = readElementText("symbolId");
		} else if (qName.equals("symbolName")) {
			symbolName = readElementText("symbolName");
		} else if (qName.equals("forum")) {
			// A forum is added only when all three fields are present and non-empty. For example,
			// forumId "12", symbolId "ABC" and symbolName "" log an error and add nothing.
			if (forumId == null || symbolId == null || symbolName == null)
				logger.logp(Level.SEVERE, "XMLScanRunHandler", "endElement",
						"_forumId or _symbol or _name is null");
			else if (forumId.length() > 0 && symbolId.length() > 0
					&& symbolName.length() > 0) {
				ForumItem forumItem = new ForumItem(forumId, symbolId,
						symbolName);
				forums.add(forumItem);
			} else {
				logger.logp(Level.SEVERE, "XMLScanRunHandler", "endElement",
						"empty _forumId or _symbol or _name");
			}

			// Cleared whether or not the forum was added, for the same reason as the parameter
			// fields.
			forumId = null;
			symbolId = null;
			symbolName = null;
		} else if (qName.equals("startTime")) {
			startTime = readDate(text, "startTime");
		} else if (qName.equals("endTime")) {
			endTime = readDate(text, "endTime");
		} else if (qName.equals("scanRun")) {
			// Without both times no run is built, getScanRun keeps returning null, and the
			// collected parameters and forums go unused.
			if (startTime == null || endTime == null)
				logger.logp(Level.SEVERE, "XMLScanRunHandler", "endElement",
						"_startDate or _endDate is null");
			else {
				ParameterMapHolder parameterMapHolder = new ParameterMapHolder(
						this, parameters);
				ForumListHolder forumListHolder = new ForumListHolder(this,
						forums);
				// forums.size() counts only forums that passed the checks above, so three forum
				// elements with one empty symbolName give 2.
				scanRun = new ForumScanRun(parameterMapHolder, 1, startTime,
						endTime, 0, forums.size(), forumListHolder);
			}
		}

		// Reset after every end tag, whatever its name, so one element's text never leaks into the
		// next.
		text = new StringBuilder();
	}

	@Override
	public final void characters(char[] c, int start, int length) {
		// Appends rather than replaces, because a SAX parser may deliver one element's text in
		// several chunks.
		appendCharacters(text, c, start, length);
	}

	private String readElementText(String elementName) {
		return readText(text, elementName);
	}
}
