/*
 * A date axis whose name nests the "fm" segment under the base prefix before XDateAxis adds
 * "XDate", so it stays distinct from a ToDateAxis built on the same prefix.
 */
package com.torrorix.chart.indicator;

import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

/**
 * X-date axis for the "fm" date
 */
public final class FmStudy extends XDateAxis
{
    public FmStudy(QualifiedName base_prefix)
    {
        super(new QualifiedName(base_prefix, "fm"));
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
