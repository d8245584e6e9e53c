/*
 * Holds the chart parameters as SimpleCriteria rows keyed by the dotted form of their context.
 * addNode walks any node with a PairCollector and turns each name/value pair into a row through
 * addRow.
 */
package com.torrorix.html.node.chart;

import com.torrorix.html.collect.pairs.PairCollector;
import com.torrorix.filter.base.SimpleCriteria;
import com.torrorix.visitor.CompositeNode;
import com.torrorix.visitor.Node;
import com.torrorix.visitor.Visitor;
import com.torrorix.marketdata.NameValuePair;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class TableNode extends CompositeNode {

	// replaces any existing row with the same context
	public final void addRow(String context, String displayName) {
		Collection children = getChildren();
		int i = 0;
		Iterator iterator = children.iterator();
		while (iterator.hasNext()) {
			// The cast assumes every child is a SimpleCriteria, which holds while rows are only
			// added through addRow.
			SimpleCriteria existing = (SimpleCriteria) iterator.next();
			if (existing.getContext().toDottedString().equals(context)) {
				// Only the first match is removed, and the new row goes to the end. Example: rows
				// a, b, c, then addRow("b", …) gives a, c, b.
				removeChild(i);
				break;
			}
			i++;
		}
		addChild(new SimpleCriteria(context, displayName));
	}

	public final void addNode(Node node) {
		PairCollector collector = new PairCollector();
		// Pairs are added in collected order. When two share a name, the later one replaces the
		// earlier one.
		node.visit(collector);
		List pairs = collector.getPairs();
		Iterator i = pairs.iterator();
		while (i.hasNext()) {
			NameValuePair pair = (NameValuePair) i.next();
			String name = pair.getName();
			String value = pair.getValue();
			addRow(name, value);
		}
	}

	@Override
	public final void enter(Visitor visitor) {
		visitor.visit(this);
	}

	@Override
	public final void visit(Visitor visitor) {
		super.visit(visitor);
		visitor.visit(this);
	}

}
