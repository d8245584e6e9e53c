package com.torrorix.forum.scan.model;

import java.util.List;

/**
 * An object that can provide symbol details.
 *
 */
public interface SymbolProvider
{
    /**
     * Gets and returns the symbols comprising a scan.
     * 
     * @return Gets the symbols comprising a scan.
     */
	List getSymbols();
}
