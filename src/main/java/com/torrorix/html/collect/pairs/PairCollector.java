package com.torrorix.html.collect.pairs;

import com.torrorix.filter.base.BaseCriteria;
import com.torrorix.marketdata.NameValuePair;
import com.torrorix.visitor.Visitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the dotted name and the value of every criteria in a form tree.
 */
public final class PairCollector extends Visitor {

	private final List pairs = new ArrayList();

	@Override
	public final void visit(BaseCriteria criteria) {
		pairs.add(new NameValuePair(criteria.getContext().toDottedString(), criteria.getDisplayName()));
	}

	public final List getPairs() {
		return pairs;
	}
}
