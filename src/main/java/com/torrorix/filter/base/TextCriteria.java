package com.torrorix.filter.base;

import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

/**
 * TextCriteria holds a text pattern together with a start, an end and an inverted flag.
 */
public final class TextCriteria extends BaseCriteria {

    private final int start;
    private final int end;
    private final boolean inverted;

    /**
     * Constructs a new item
     * @param context the parent path to the Region
     * @param start the start value
     * @param end the end value
     * @param name the text pattern
     * @param inverted the inverted switch
     */
    public TextCriteria(QualifiedName context, int start, int end, String name, boolean inverted) {
        // Adds a "txt" level under the given context. The display name starts empty until set
        // below.
        super(new QualifiedName(context, "txt"));
        // Start and end are stored as given, and nothing checks that start is at most end.
        this.start = start;
        this.end = end;
        // The pattern is kept as the display name. setDisplayName is final, so no subclass code
        // runs during construction, but the name can still be changed later.
        setDisplayName(name);
        this.inverted = inverted;
    }

    /**
     * Gets the start value
     * @return the start value
     */
    public final int getStart() {
        return start;
    }

    /**
     * Gets the end value
     * @return the end value
     */
    public final int getEnd() {
        return end;
    }

    /**
     * Gets the inverted switch.
     * @return true or false depending on the setting
     */
    public final boolean getInverted() {
        return inverted;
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
