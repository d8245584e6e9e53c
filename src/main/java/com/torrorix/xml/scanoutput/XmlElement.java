package com.torrorix.xml.scanoutput;

/**
 * Will store an element value pair and convert to the string representation of that element.
 */
public final class XmlElement {

	private final String name;
	private final String value;
	private final StringBuilder buffer;
	
	public XmlElement(final String name, final String value) {
		super();
		
		this.name = name;
		this.value = value;
		this.buffer = new StringBuilder();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() 
	{
		// The value is not escaped, so toString suits only values without markup characters, such
		// as numbers.
		buffer.append(openTag(name));
		buffer.append(value);
		buffer.append(closeTag(name));
		return buffer.toString();
	}

	/**
	 * Attach CDATA wrappers
	 */
	public final String toCdataElement() 
	{
		buffer.append(openTag(name));
		// For example, "a]]>b" is written as <![CDATA[a]]]]><![CDATA[>b]]>, which a parser reads
		// back as a]]>b. A null value is written as the text null.
		buffer.append("<![CDATA[");
		// a "]]>" inside the value would end the section early, so split it across two sections
		buffer.append(value == null ? null : value.replace("]]>", "]]]]><![CDATA[>"));
		buffer.append("]]>");
		buffer.append(closeTag(name));
		return buffer.toString();
	}

	/**
	 * The name is inserted as given and must already be a valid XML name.
	 */
	public static String openTag(final String name) {
		return "<" + name + ">";
	}

	public static String closeTag(final String name) {
		return "</" + name + ">";
	}
}
