package com.torrorix.filter.base;

import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

import java.util.List;

/**
 * The TechnicalCriteria class is used to expose the elements of the criteria for the technical analysis: the periods and the levels.
 */
public final class TechnicalCriteria extends BaseCriteria {

    private int shortPeriod;
    private int longPeriod;
    private List levels;
    private boolean enabled;

    /**
     * Constructs a new item.
     * @param context the parent path to the region
     * @param shortPeriod the short period
     * @param longPeriod the long period
     * @param levels a list of important levels
     * @param enabled flag to enable or disable
     */
    public TechnicalCriteria(QualifiedName context, int shortPeriod, int longPeriod, List levels, boolean enabled) {
        // Adds a "ta" level under the given context. The display name stays empty.
        super(new QualifiedName(context, "ta"));
        this.shortPeriod = shortPeriod;
        this.longPeriod = longPeriod;
        // Stored as given, so later changes to the caller's list show through getLevels.
        this.levels = levels;
        this.enabled = enabled;
    }

    /**
     * Gets the short period
     * @return the short period value
     */
    public final int getShortPeriod() {
        return shortPeriod;
    }

    /**
     * Gets the long period
     * @return the long period value
     */
    public final int getLongPeriod() {
        return longPeriod;
    }

    /**
     * Gets a list of available techinical levels
     * @return the list of levels
     */
    public final List getLevels() {
        return levels;
    }

    public final boolean getEnabled() {
        return enabled;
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
