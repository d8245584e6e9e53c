package com.torrorix.filter.preset;

import com.torrorix.filter.base.ListCriteria;
import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

/**
 * Creates a "Volume" listbox offering a range of volume sizes, defaulting to "Any".
 */
public final class VolumeCriteria extends ListCriteria {

    public VolumeCriteria(QualifiedName context) {
        super(new QualifiedName(context, "Volume"));
        // Defaults to "Any", the value of the first entry. The rest are powers of ten from 1 to
        // 100,000,000, with thousands separators in the labels but not in the values.
        setDisplayName("Any");
        addEntry("Any", "Any");
        addEntry("1", "1");
        addEntry("10", "10");
        addEntry("100", "100");
        addEntry("1000", "1000");
        addEntry("10,000", "10000");
        addEntry("100,000", "100000");
        addEntry("1,000,000", "1000000");
        addEntry("10,000,000", "10000000");
        addEntry("100,000,000", "100000000");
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
