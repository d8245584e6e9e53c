package com.torrorix.filter.preset;

import com.torrorix.filter.base.ListCriteria;
import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

/**
 * Creates a "Period" listbox offering a range of period lengths.
 */
public final class PeriodCriteria extends ListCriteria {

    public PeriodCriteria(QualifiedName context) {
        super(new QualifiedName(context, "Period"));
        // Builds 24 ascending entries, each with label equal to value: 1 to 10, 12, 15 to 50 in
        // steps of 5, 52, 75, then 100, 150 and 200.
        for (int i = 1; i <= 10; i++) {
            String s = String.valueOf(i);
            addEntry(s, s);
        }
        addEntry("12", "12");
        for (int i = 15; i <= 50; i += 5) {
            String s = String.valueOf(i);
            addEntry(s, s);
        }
        addEntry("52", "52");
        addEntry("75", "75");
        for (int i = 100; i <= 200; i += 50) {
            String s = String.valueOf(i);
            addEntry(s, s);
        }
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
