/*
 * Pairs the price-style selector with the moving-average group. The price selector builds on
 * parent_prefix directly. The average group nests under an extra "MA" segment, so its selector's
 * name carries "MA", "ma" and "ind".
 */
package com.torrorix.chart.indicator;

import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

public final class PriceAndAverage extends IndicatorNode
{
    private final IndicatorBase price;
    private final MovingAverageGroup average;

    public PriceAndAverage(QualifiedName parent_prefix)
    {
        this.price = new PriceIndicator(parent_prefix);

        this.average = new MovingAverageGroup(new QualifiedName(parent_prefix, "MA"));

        this.addChild(this.price);
        this.addChild(this.average);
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
