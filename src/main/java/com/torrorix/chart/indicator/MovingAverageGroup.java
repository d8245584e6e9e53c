/*
 * Pairs a fixed "Moving Average" caption with the moving-average selector. The caption is added
 * first, so traversal meets it before the selector. The selector receives parent_prefix unchanged
 * and adds its own "ma" and "ind" segments.
 */
package com.torrorix.chart.indicator;

import com.torrorix.html.node.basic.MessageNode;
import com.torrorix.html.node.basic.WrapperNode;
import com.torrorix.visitor.CompositeNode;
import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

public final class MovingAverageGroup extends CompositeNode
{
    private final MovingAverageIndicator average;

    public MovingAverageGroup(QualifiedName parent_prefix)
    {
        // The caption node is not kept in a field; only the selector is reachable through
        // getAverage.
        addChild(new WrapperNode(new MessageNode("Moving Average")));

        this.average = new MovingAverageIndicator(parent_prefix);

        addChild(this.average);
    }

    public final MovingAverageIndicator getAverage()
    {
        return this.average;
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
