package com.torrorix.datasource.yahoo2;

import com.torrorix.config.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A Yahoo security master file (YAHOOMASTER.XML), read on first use:
 * <pre>
 * &lt;securities&gt;
 *   &lt;security code="BHP.AX" name="BHP GROUP" file="BHP.AX.csv" lastDate="2019-03-15" load="Y"/&gt;
 * &lt;/securities&gt;
 * </pre>
 * The data files hold rows in the date format of getDateFormat().
 */
public final class YahooSecurityMaster {

	private static final Logger logger = Logger.getLogger("com.torrorix.datasource.yahoo2");

	private final File file;
	private List securityList;

	public YahooSecurityMaster(File file) {
		this.file = file;
	}

	/**
	 * @return the default master, YAHOOMASTER.XML in the symbols folder
	 */
	public static YahooSecurityMaster getInstance() {
		return new YahooSecurityMaster(new File(AppConfig.instance.getSymbolsPath(), "YAHOOMASTER.XML"));
	}

	/**
	 * @return the date format of the rows of the data files
	 */
	public static String getDateFormat() {
		return "yyyy-MM-dd";
	}

	public final File getFile() {
		return file;
	}

	public final synchronized List getSecurityList() {
		if (securityList == null) {
			securityList = new ArrayList();
			try {
				NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("security");
				for (int i = 0; i < nodes.getLength(); i++) {
					Element e = (Element) nodes.item(i);
					securityList.add(new YahooSecurity(e.getAttribute("code"), e.getAttribute("name"), e.getAttribute("file"),
							e.getAttribute("lastDate"), e.getAttribute("load")));
				}
			} catch (Exception e) {
				logger.logp(Level.SEVERE, "YahooSecurityMaster", "getSecurityList", file + ": " + e.getMessage());
			}
		}
		return securityList;
	}
}
