package com.torrorix.datasource.yahoo2;

/**
 * One security of a Yahoo security master: its code, name, data file (relative to the master's
 * directory), the date of its last download and whether it is downloaded ("Y"/"N").
 */
public final class YahooSecurity {

	private final String code;
	private final String name;
	private final String fileName;
	private final String lastDate;
	private final String load;

	public YahooSecurity(String code, String name, String fileName, String lastDate, String load) {
		this.code = code;
		this.name = name;
		this.fileName = fileName;
		this.lastDate = lastDate;
		this.load = load;
	}

	public final String getCode() {
		return code;
	}

	public final String getName() {
		return name;
	}

	public final String getFileName() {
		return fileName;
	}

	public final String getLastDate() {
		return lastDate;
	}

	public final String getLoad() {
		return load;
	}
}
