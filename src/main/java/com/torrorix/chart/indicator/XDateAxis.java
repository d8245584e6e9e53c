/*
 * List criterion for a date axis that appends "XDate" to its prefix and adds no entries itself.
 * enter and visit stay overridable so FmStudy and ToDateAxis can direct the visitor to their own
 * overloads.
 */
package com.torrorix.chart.indicator;

import com.torrorix.filter.base.ListCriteria;
import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

/**
 * UI - x axis date
 */
public class XDateAxis extends ListCriteria
{
    public XDateAxis(QualifiedName base_prefix)
    {
        super(new QualifiedName(base_prefix, "XDate"));
    }

    @Override
    public void enter(Visitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    public void visit(Visitor visitor)
    {
        visitor.visit(this);
    }
}
