/*
 * Abstract list criterion shared by the indicator selectors. It appends "ind" to whatever prefix a
 * subclass passes up, so a SubIndicator's name is nested under "SubInd" and then "ind".
 */
package com.torrorix.chart.indicator;

import com.torrorix.filter.base.ListCriteria;
import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

public abstract class IndicatorBase extends ListCriteria
{
    public IndicatorBase(QualifiedName base_prefix)
    {
        super(new QualifiedName(base_prefix, "ind"));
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
