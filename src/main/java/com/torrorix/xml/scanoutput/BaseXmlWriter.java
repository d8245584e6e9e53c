package com.torrorix.xml.scanoutput;

import com.torrorix.visitor.Visitor;

/**
 * A base class for the xml writers.
 */
public class BaseXmlWriter extends Visitor {

}
