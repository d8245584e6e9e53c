/*
 * Value-axis selector named with "YValue". It starts with no entries but a "Don't Show" display
 * name, and addModes must be called to add the three choices.
 */
package com.torrorix.chart.indicator;

import com.torrorix.filter.base.ListCriteria;
import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

/**
 * UI - y axis value
 */
public final class YValueAxis extends ListCriteria
{
    public YValueAxis(QualifiedName base_prefix)
    {
        super(new QualifiedName(base_prefix, "YValue"));

        this.setDisplayName("Don't Show");
    }


    @Override
    public final void enter(Visitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    public final void visit(Visitor visitor)
    {
        visitor.visit(this);
    }

    /**
     * Each call passes the three entries to addEntry again. "Don't Show" is both label and value,
     * matching the initial display name.
     */
    public final void addModes()
    {
        addEntry("Don't Show", "Don't Show");
        addEntry("Show at High", "High");
        addEntry("Show at Low", "Low");
    }
}
