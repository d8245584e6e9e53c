/*
 * A date axis for the end date. It nests "to" under the base prefix before XDateAxis appends
 * "XDate", keeping it apart from the "fm" start axis in PlotGroup.
 */
package com.torrorix.chart.indicator;

import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

/**
 * X-date axis for the "to" date
 */
public final class ToDateAxis extends XDateAxis
{
    public ToDateAxis(QualifiedName base_prefix)
    {
        super(new QualifiedName(base_prefix, "to"));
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
