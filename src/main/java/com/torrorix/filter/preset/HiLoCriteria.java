package com.torrorix.filter.preset;

import com.torrorix.filter.base.ListCriteria;
import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

/**
 * HiLoCriteria is a list criteria item offering the high, the low and their break out choices.
 */
public final class HiLoCriteria extends ListCriteria {

    public HiLoCriteria(QualifiedName context) {
        super(new QualifiedName(context, "HiLo"));

        // The labels are shown to the user and the values drop the spaces, so "High break out"
        // gives "HighBreakOut". The four entries keep this order.
        addEntry("High", "High");
        addEntry("High break out", "HighBreakOut");
        addEntry("Low", "Low");
        addEntry("Low break out", "LowBreakOut");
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
