/*
 * Logs SAX warnings and lets parsing go on, but logs and rethrows errors and fatal errors so that
 * the parse stops. The static helpers give subclasses the text gathered from character events as a
 * string, date or int. When a buffer is missing or its text is empty or can't be parsed, they log
 * the problem and return a fallback value instead of throwing.
 */
package com.torrorix.xml.handler;

import com.torrorix.marketdata.DateFormatter;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Handles XML parser errors and logs each error.
 */
public class XmlErrorHandler extends DefaultHandler {
	
	private static final Logger logger = Logger.getLogger("com.torrorix.xmlPage.xmlErrorHandler");

    /** Warning. */ 
    public void warning(SAXParseException ex) {

		logger.logp(Level.WARNING,
			"XmlErrorHandler", 
			"warning", 
			buildParseErrorMessage("warning, parsing continuing", ex));
    } // warning(SAXParseException):void

    /** Error. */
    public void error(SAXParseException ex) throws SAXParseException {

		logger.logp(Level.SEVERE,
			"XmlErrorHandler", 
			"error", 
			buildParseErrorMessage("error, parsing aborted", ex));
		// Rethrowing makes recoverable errors, such as validation failures, stop the parse as
		// well.
		throw ex;
    } // error(SAXParseException):void

    /** Fatal error. */
    public void fatalError(SAXParseException ex) throws SAXException {

		logger.logp(Level.SEVERE,
			"XmlErrorHandler", 
			"fatalError", 
			buildParseErrorMessage("fatal error, parsing aborted", ex));
		// DefaultHandler.fatalError throws the exception it is given, so parsing ends here.
		super.fatalError(ex);
    } // fatalError(SAXParseException):void
	
    /** Start element. */
    public void startElement(String uri, String localName, String qname, Attributes attributes) {
    	// The level check skips building the message when FINEST logging is off.
    	if(logger.isLoggable(Level.FINEST)) {
    		logger.logp(Level.FINEST, "XmlErrorHandler", "startElement", "qName=" + qname);
    	}
    }
	
	/**
	 * Returns the buffer's text, or null when the buffer is null.
	 */
	protected static String readText(StringBuilder buffer, String logText) {
		
		String text = null;
		if(buffer != null) {
			text = buffer.toString();
			if(logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, "XmlErrorHandler", "readTextBuffer", logText + "=\"" + text + "\"");
			}	
		} else if(logger.isLoggable(Level.SEVERE)) {
			logger.logp(Level.SEVERE, "XmlErrorHandler", "readTextBuffer", "_textBuffer is null for: " + logText);
		}
		return text;
	}
	
	/**
	 * SAX can split one element's text over several character events, so each call appends only
	 * the slice ch[start, start+length).
	 */
	protected static void appendCharacters(StringBuilder textBuffer, char ch[], int start, int length) {
		
		if(textBuffer != null) {
			textBuffer.append(ch, start, length);			
			if(logger.isLoggable(Level.FINEST)) {
	        	String s = new String(ch, start, length);
				logger.logp(Level.FINEST, "XmlErrorHandler", "appendCharactersFromArray", "chars=\"" + s + "\"");
			}
		} else if(logger.isLoggable(Level.SEVERE)) {
			logger.logp(Level.SEVERE, "XmlErrorHandler", "appendCharactersFromArray", "_textBuffer is null");
		}
	}
	
	
	/**
	 * Returns null when the buffer is null, empty, or its text fails DateFormatter.parseDate; each
	 * case is logged.
	 */
	protected static java.util.Date readDate(StringBuilder valueBuffer, String logText) {
		
		java.util.Date dte = null;
		if(valueBuffer != null) {
			String str = valueBuffer.toString();
			if(str.length() > 0) {
				try {
					dte = DateFormatter.parseDate(str);
				} catch(Exception e) {
					logger.logp(Level.SEVERE, "XmlErrorHandler", "getDateTime", "Error for " + logText + ": " + e.getMessage());
				}
			} else if(logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, "XmlErrorHandler", "getDateTime", "empty string for: " + logText);
			}
		} else if(logger.isLoggable(Level.SEVERE)) {
			logger.logp(Level.SEVERE, "XmlErrorHandler", "getDateTime", "_textBuffer is null for: " + logText);
		}
		return dte;		
	}
	
	/**
	 * Returns -1 on a null buffer, empty text or a parse failure, so a stored value of -1 looks
	 * the same as a failure. For example, "42" gives 42 and "4x" gives -1 and a log entry.
	 */
	protected static int readInt(StringBuilder valueBuffer, String logText) {
		
		int returnValue = -1;
		if(valueBuffer != null) {
			String str = valueBuffer.toString();
			if(str.length() > 0) {
				try {
					returnValue = Integer.parseInt(str);
				} catch(Exception e) {
					logger.logp(Level.SEVERE, "XmlErrorHandler", "getLongId", "Error for " + logText + ": " + e.getMessage());
				}
			} else if(logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, "XmlErrorHandler", "getLongId", "empty string for: " + logText);
			}
		} else if(logger.isLoggable(Level.SEVERE)) {
			logger.logp(Level.SEVERE, "XmlErrorHandler", "getLongId", "_textBuffer is null for: " + logText);
		}
		return returnValue;		
	}
	
	
	/**
	 * Builds the log message for a parse problem.
	 * @param message kind of problem and its effect on parsing
	 * @param exception the parse exception
	 * @return the log message
	 */
	 private static String buildParseErrorMessage(String message, SAXParseException exception) {

        StringBuilder errorMessage = new StringBuilder("SAX parsing " + message + ": ");
        errorMessage.append("'" + exception.getMessage() + "'");

        errorMessage.append(", at line: ");
        errorMessage.append(exception.getLineNumber());
        
        // The public id, system id and wrapped exception are added only when present.
        if(exception.getPublicId() != null) {
        	errorMessage.append(", publicId: ");
        	errorMessage.append(exception.getPublicId());
        }
        if(exception.getSystemId() != null) {
        	errorMessage.append(", uri: ");
        	errorMessage.append(exception.getSystemId());
        }
        // A wrapped exception's message is added as well, since the SAX message alone can leave
        // out the cause.
        if(exception.getException() != null) {
        	Exception e = exception.getException();
        	errorMessage.append(", contained exception message: ");
        	errorMessage.append(e.getMessage());
        }
        return errorMessage.toString();
    }
}
