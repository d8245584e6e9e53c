package com.torrorix.filter.base;

import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

import java.util.List;

/**
 * The TechnicalCriteria class backs a text area: its rows, its columns, its lines of text and whether it is read-only.
 */
public final class TechnicalCriteria extends BaseCriteria {

    private int rows;
    private int columns;
    private List lines;
    private boolean readOnly;

    /**
     * Constructs a new item.
     * @param context the parent path to the region
     * @param rows the number of rows
     * @param columns the number of columns
     * @param lines the lines of text
     * @param readOnly true to make the text area read-only
     */
    public TechnicalCriteria(QualifiedName context, int rows, int columns, List lines, boolean readOnly) {
        // Adds a "ta" level under the given context. The display name stays empty.
        super(new QualifiedName(context, "ta"));
        this.rows = rows;
        this.columns = columns;
        // Stored as given, so later changes to the caller's list show through getLines.
        this.lines = lines;
        this.readOnly = readOnly;
    }

    /**
     * Gets the number of rows
     * @return the number of rows
     */
    public final int getRows() {
        return rows;
    }

    /**
     * Gets the number of columns
     * @return the number of columns
     */
    public final int getColumns() {
        return columns;
    }

    /**
     * Gets the lines of text
     * @return the list of lines
     */
    public final List getLines() {
        return lines;
    }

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
