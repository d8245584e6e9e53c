package com.torrorix.xml;

import com.torrorix.files.FileReaderAndWriter;
import com.torrorix.visitor.Node;
import com.torrorix.visitor.Visitor;

import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import lombok.SneakyThrows;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Responsible for initiating the reading and writing to an xml file.
 * Subclasses implement objects that parse the xml.
 */
public abstract class XmlFileIO {
	
	private static final Logger logger = Logger.getLogger("com.torrorix.xmlPage");
	private final String filePath;

	/**
	 * 
	 * @param filePath fully qualified file path of the xml file to read and write.
	 */
	public XmlFileIO(String filePath) {
		this.filePath = filePath;
	}
	
	/**
	 * Subclasses return the visitor that writes the xml document to writer.
	 */
	protected abstract Visitor createDocument(PrintWriter writer);

	/**
	 * Reads an xml file.
	 * @param handler object responsible for parsing the xml.
	 * @param bValidation not used; the xml is always validated.
	 */
	@SneakyThrows
	protected final void read(DefaultHandler handler, boolean bValidation) {
		
		logger.entering("XMLFileIO", "read");

		FileReaderAndWriter fileIO = null;
		try {
			fileIO = new FileReaderAndWriter(this.filePath, false, false);
			// A missing file is not an error: the handler gets no events and read returns
			// normally.
			if(fileIO.getFile().exists()) {
				// Set parser
				SAXParserFactory parserFactory = SAXParserFactory.newInstance();
				// Validation is on whatever bValidation is; validation errors go to the handler's
				// error method.
				parserFactory.setValidating(true);
				// Do not resolve external general entities
				parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				SAXParser parser = parserFactory.newSAXParser();
				parser.parse(fileIO.getInputStream(), handler); 
			} else if(logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, "XMLFileIO", "read", 
						"No file read as the file does not exist: " + this.filePath); 
			}
		} catch(Exception e) {
			String message = "Error reading file " + 
				this.filePath + ", error: " + e.getMessage();
			logger.logp(Level.SEVERE, "XMLFileIO", "read", message); 
			// Only the message is kept; @SneakyThrows lets this checked exception pass undeclared.
			throw new Exception(message);
		} finally {
			if(fileIO != null) {
				try {
					// A close failure is only logged, so it never replaces a parse exception.
					fileIO.close();
				} catch(java.lang.Exception e) {
					logger.logp(Level.WARNING, "XMLFileIO", "read", e.getMessage()); 
				}
			}
			logger.exiting("XMLFileIO", "read");
		}
	}
	
	@SneakyThrows
	protected final void write(Node node) {

		FileReaderAndWriter fileIO = null;
		try {
			fileIO = new FileReaderAndWriter(this.filePath, true);
			PrintWriter writer = fileIO.getWriter();
			Visitor visitor = createDocument(writer);
			node.visit(visitor);
			// PrintWriter swallows IOExceptions, so checkError is the only sign a write failed; it
			// also flushes.
			if(writer.checkError()) {
				throw new Exception("Error writing to file: " + this.filePath);
			}
		} catch(Exception e) {
			logger.logp(Level.SEVERE, "XMLFileIO", "write", e.getMessage()); 
			throw new Exception(e.getMessage());
		} finally {
			if(fileIO != null) {
				try {
					fileIO.close();
				} catch(java.lang.Exception e) {
					logger.logp(Level.SEVERE, "XMLFileIO", "write", e.getMessage()); 
				}
			}
		}
	}	

}
