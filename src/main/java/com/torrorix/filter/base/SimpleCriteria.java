package com.torrorix.filter.base;

import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

/**
 * The SimpleCriteria class is used for OPTIONAL value elements  in a criteria that simply set a value into the
 * criteria.
 */
public final class SimpleCriteria extends BaseCriteria {

    /**
     * Constructs a new SimpleCriteria item
     * @param name is the name of the criteria
     * @param value is the value of that criteria
     */
    public SimpleCriteria(String name, String value) {
        // The name becomes a one-part qualified name and the value is kept as the display name, so
        // getDisplayName returns the value.
        super(new QualifiedName(name), value);
    }

    /**
     * Passes this node to the visitor.
     * @param visitor the visitor
     */
    @Override
    public final void enter(Visitor visitor) {
        visitor.visit(this);
    }

    /**
     * Passes this node to the visitor.
     * @param visitor the visitor
     */
    @Override
    public final void visit(Visitor visitor) {
        visitor.visit(this);
    }
}
