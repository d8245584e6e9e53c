package com.torrorix.filter.preset;

import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

/**
 * Creates an "at least, at most" listbox for the volume.
 */
public final class VolumeAlamCriteria extends AtLeastAtMostCriteria {

    /**
     * This constructor is package-private like the one in PriceAtamCriteria. The name gets a
     * "VolumeALAM" level, and the base class adds "ALAM" under it.
     */
    VolumeAlamCriteria(QualifiedName context) {
        super(new QualifiedName(context, "VolumeALAM"));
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
