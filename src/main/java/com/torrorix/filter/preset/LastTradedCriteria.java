package com.torrorix.filter.preset;

import com.torrorix.filter.base.ListCriteria;
import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

/**
 * Creates a "Last Traded" listbox with the choices "Any Month" and "this month or last month".
 */
public final class LastTradedCriteria extends ListCriteria {

    public LastTradedCriteria(QualifiedName context) {
        super(new QualifiedName(context, "LastTraded"));
        // Here the label and the value are the same text, spaces included, so a consumer matching
        // on value must use "Any Month" exactly.
        addEntry("Any Month", "Any Month");
        addEntry("this month or last month", "this month or last month");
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
