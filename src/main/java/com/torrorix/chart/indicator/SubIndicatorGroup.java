/*
 * Indicator container holding just the sub-indicator selector, which receives parent_prefix
 * unchanged. The field keeps the IndicatorBase type and has no getter, so the selector is reached
 * only by traversing the children.
 */
package com.torrorix.chart.indicator;

import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

public final class SubIndicatorGroup extends IndicatorNode
{
    private final IndicatorBase subIndicator;

    public SubIndicatorGroup(QualifiedName parent_prefix)
    {
        this.subIndicator = new SubIndicator(parent_prefix);

        this.addChild(this.subIndicator);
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
