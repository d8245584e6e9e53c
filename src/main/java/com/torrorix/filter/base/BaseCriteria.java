package com.torrorix.filter.base;

import com.torrorix.visitor.Node;
import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

/**
 * Base class for all criteria classes
 */
public class BaseCriteria extends Node {

    private QualifiedName context;
    private String displayName;

    public BaseCriteria(QualifiedName context) {
        initialize(context, "");
    }

    public BaseCriteria(QualifiedName context, String displayName) {
        initialize(context, displayName);
    }

    /**
     * Both constructors go through here, so the one-argument form leaves the display name as the
     * empty string rather than null.
     */
    private void initialize(QualifiedName context, String displayName) {
        this.context = context;
        this.displayName = displayName;
    }

    /**
     * Gets the container name as a qualified name object
     * @return the QualifiedName object
     */
    public final QualifiedName getContext() {
        return context;
    }

    /**
     * Gets a user friendly description of the criteria.
     * @return a descriptive name
     */
    public final String getDisplayName() {
        return displayName;
    }

    /**
     * Sets a user friendly description of the criteria.
     * @param value a descriptive name
     */
    public final void setDisplayName(String value) {
        displayName = value;
    }

    /**
     * The selected value, which the display name holds.
     */
    public final String getValue() {
        return getDisplayName();
    }

    /**
     * Passes this node to the visitor.
     * @param visitor the visitor
     */
    @Override
    public void enter(Visitor visitor) {
        // Both enter and visit pass only this node. Subclasses override them so the call binds to
        // the visitor overload for their own type.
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
