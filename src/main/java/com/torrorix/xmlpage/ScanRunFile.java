/*
 * Reads and writes a file named scanRun.xml inside a given directory through the XmlFileIO base
 * class. Reading parses the file with a fresh ScanRunHandler and returns the ForumScanRun that
 * handler built. Writing wraps the run in ScreenCriteria and passes it to the base write.
 * createDocument returns a ScanRunXmlWriter for that output.
 */
package com.torrorix.xmlpage;

import com.torrorix.filter.preset.ScreenCriteria;
import com.torrorix.forum.scan.model.ForumScanRun;
import com.torrorix.visitor.Visitor;
import com.torrorix.xml.XmlFileIO;
import com.torrorix.xml.scanoutput.ScanRunXmlWriter;

import java.io.File;
import java.io.PrintWriter;
import java.util.logging.Logger;

public final class ScanRunFile extends XmlFileIO {
	private static String _fileName;
	private ScanRunHandler _handler;

	static {
		Logger.getLogger("com.torrorix.xmlPage.xmlScanRun");
		_fileName = "scanRun.xml";
	}

	public ScanRunFile(String directory) {
		super(directory + File.separatorChar + _fileName);
	}

	/**
	 * Parses with a new handler, then returns the run that handler built.
	 */
	public final ForumScanRun getScanRun() {
		// Clearing the handler makes each call parse into a new ScanRunHandler, so forums and
		// parameters from an earlier read are not added to again.
		_handler = null;
		read(getHandler(), true);
		// Returns null when no scanRun element closed, or when it closed without both a start and
		// an end time.
		return getHandler().getScanRun();
	}

	public final void writeScanRun(ForumScanRun forumScanRun) {
		write(new ScreenCriteria(forumScanRun));
	}

	@Override
	protected final Visitor createDocument(PrintWriter printWriter) {
		return new ScanRunXmlWriter(printWriter);
	}

	/**
	 * Created on first use after getScanRun clears it.
	 */
	private ScanRunHandler getHandler() {
		if (_handler == null) {
			_handler = new ScanRunHandler();
		}

		return _handler;
	}
}
