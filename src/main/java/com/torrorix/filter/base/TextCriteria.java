package com.torrorix.filter.base;

import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

/**
 * TextCriteria backs a text input: its text together with a size, a maximum length and a read-only flag.
 */
public final class TextCriteria extends BaseCriteria {

    private final int size;
    private final int maxLength;
    private final boolean readOnly;

    /**
     * Constructs a new item
     * @param context the parent path to the Region
     * @param size the size of the input
     * @param maxLength the maximum length of the text
     * @param text the text
     * @param readOnly true to make the input read-only
     */
    public TextCriteria(QualifiedName context, int size, int maxLength, String text, boolean readOnly) {
        // Adds a "txt" level under the given context. The display name starts empty until set
        // below.
        super(new QualifiedName(context, "txt"));
        // Size and maxLength are stored as given, and nothing checks that size is at most maxLength.
        this.size = size;
        this.maxLength = maxLength;
        // The text is kept as the display name. setDisplayName is final, so no subclass code
        // runs during construction, but the name can still be changed later.
        setDisplayName(text);
        this.readOnly = readOnly;
    }

    /**
     * Gets the size
     * @return the size of the input
     */
    public final int getSize() {
        return size;
    }

    /**
     * Gets the maximum length
     * @return the maximum length of the text
     */
    public final int getMaxLength() {
        return maxLength;
    }

    /**
     * Gets the read-only flag.
     * @return true when the input is read-only
     */
    public final boolean isReadOnly() {
        return readOnly;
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
