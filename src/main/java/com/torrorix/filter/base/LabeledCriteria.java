package com.torrorix.filter.base;

import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

/**
 * LabeledCriteria exposes a label in addition to the base criteria values.
 */
public class LabeledCriteria extends BaseCriteria {

    private final String label;

    /**
     * Constructs a new item
     * @param context the parent path to the criteria
     * @param label the name of the item
     */
    public LabeledCriteria(QualifiedName context, String label) {
        // The display name starts empty. The label is a separate final value that setDisplayName
        // cannot change.
        super(context);
        this.label = label;
    }

    /**
     * Gets the name of the filter term
     * @return the filter name
     */
    public final String getLabel() {
        return label;
    }

        /**
        * Passes this node to the visitor.
        * @param visitor the visitor
        */
        @Override
        public void enter(Visitor visitor) {
            // Overridden so that the static type of this selects the visitor overload for
            // LabeledCriteria, not the one for BaseCriteria.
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
