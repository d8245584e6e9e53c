package com.torrorix.filter.preset;

import com.torrorix.filter.base.MapCriteria;
import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

/**
 * SfgCriteria is the map criteria stored under the "SFG" context.
 */
public final class SfgCriteria extends MapCriteria {

    public SfgCriteria(QualifiedName context) {
        // Adds an "SFG" level under the given context. The values start as the empty TreeMap set
        // up by MapCriteria.
        super(new QualifiedName(context, "SFG"));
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
