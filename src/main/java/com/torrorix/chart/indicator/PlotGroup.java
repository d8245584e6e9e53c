/*
 * Groups a value axis with a start-date axis and an end-date axis under one prefix. The date axes
 * are FmStudy and ToDateAxis, so their names differ by the "fm" and "to" segments even though both
 * nest "XDate". The fields keep the XDateAxis type, so the getters return the base type.
 */
package com.torrorix.chart.indicator;

import com.torrorix.visitor.CompositeNode;
import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

/**
 * Group of Chart Axis Values
 */
public final class PlotGroup extends CompositeNode
{
    private final YValueAxis yAxis;      // HLA axis
    private final XDateAxis xAxis;      // Date Axis
    private final XDateAxis toAxis;     // End at date

    public PlotGroup(QualifiedName parent_prefix)
    {
        this.yAxis = new YValueAxis(parent_prefix);
        this.xAxis = new FmStudy(parent_prefix);
        this.toAxis = new ToDateAxis(parent_prefix);

        // Children are added value axis first, then the start date, then the end date.
        this.addChild(this.yAxis);
        this.addChild(this.xAxis);
        this.addChild(this.toAxis);
    }

    public final YValueAxis getYAxis()
    {
        return this.yAxis;
    }

    public final XDateAxis getXAxis()
    {
        return this.xAxis;
    }

    public final XDateAxis getToAxis()
    {
        return this.toAxis;
    }

    @Override
    public final void enter(Visitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    public final void visit(Visitor visitor)
    {
        super.visit(visitor);

        visitor.visit(this);
    }
}
