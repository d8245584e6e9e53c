/*
 * Exposes the forum list parsed by ScanRunHandler through SymbolProvider; the handler argument is
 * never stored.
 */
package com.torrorix.xmlpage;

import com.torrorix.forum.scan.model.SymbolProvider;

import java.util.List;

final class ForumListHolder implements SymbolProvider {
	private List forums;

	ForumListHolder(ScanRunHandler scanRunHandler, List list) {
		forums = list;
	}

	@Override
	public final List getSymbols() {
		return forums;
	}
}
