package com.torrorix.filter.preset;

import com.torrorix.filter.base.ListCriteria;
import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

/**
 * Creates a "Price" listbox offering a range of price levels, defaulting to "Any".
 */
public final class PriceCriteria extends ListCriteria {

    public PriceCriteria(QualifiedName context) {
        super(new QualifiedName(context, "Price"));
        // The default display name matches the value of the first entry, "Any". The list holds 18
        // entries in ascending order.
        setDisplayName("Any");
        addEntry("Any", "Any");
        addEntry("0.01", "0.01");
        addEntry("0.05", "0.05");
        addEntry("0.10", "0.10");
        addEntry("0.50", "0.50");
        addEntry("1", "1");
        addEntry("5", "5");
        addEntry("10", "10");
        addEntry("50", "50");
        addEntry("100", "100");
        addEntry("500", "500");
        addEntry("1000", "1000");
        addEntry("5000", "5000");
        // From here on the labels carry thousands separators while the values do not, so "10,000"
        // maps to "10000".
        addEntry("10,000", "10000");
        addEntry("50,000", "50000");
        addEntry("100,000", "100000");
        addEntry("500,000", "500000");
        addEntry("1,000,000", "1000000");
    }

    /**
     * The visitor uses the Composite structure to traverse all the nodes, they will use the enter and visit to determine
     * the action to take.
     * @param visitor The visitor object
     */
    @Override
    public final void enter(Visitor visitor) {
        visitor.visit(this);
    }

    /**
     * The visitor uses the Composite structure to traverse all the nodes, they will use the enter and visit to determine
     * the action to take.
     * @param visitor The visitor object
     */
    @Override
    public final void visit(Visitor visitor) {
        visitor.visit(this);
    }
}
