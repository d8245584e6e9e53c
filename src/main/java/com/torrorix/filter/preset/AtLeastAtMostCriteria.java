package com.torrorix.filter.preset;

import com.torrorix.filter.base.ListCriteria;
import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

/**
 * Creates an "at least, at most" listbox.
 */
public class AtLeastAtMostCriteria extends ListCriteria {

    public AtLeastAtMostCriteria(QualifiedName context) {
        // Adds an "ALAM" level under the given context, then two entries. Each entry pairs a label
        // shown to the user with a value that has no spaces.
        super(new QualifiedName(context, "ALAM"));
        addEntry("at least", "AtLeast");
        addEntry("at most", "AtMost");
    }

    /**
     * Passes this node to the visitor.
     * @param visitor the visitor
     */
    @Override
    public void enter(Visitor visitor) {
        visitor.visit(this);
    }

    /**
     * Passes this node to the visitor.
     * @param visitor the visitor
     */
    @Override
    public void visit(Visitor visitor) {
        visitor.visit(this);
    }
}
