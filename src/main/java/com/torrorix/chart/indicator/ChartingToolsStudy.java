/*
 * A labeled criterion whose name appends "ACB" to the base prefix and which carries a fixed label
 * text. It has no children, so both enter and visit only hand this node to the visitor.
 */
package com.torrorix.chart.indicator;

import com.torrorix.filter.base.LabeledCriteria;
import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

public final class ChartingToolsStudy extends LabeledCriteria
{
    public ChartingToolsStudy(QualifiedName base_prefix)
    {
        super(new QualifiedName(base_prefix, "ACB"), "Show Charting Tools with trading dates");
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
}
