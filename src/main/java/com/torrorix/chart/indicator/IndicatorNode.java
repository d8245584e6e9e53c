/*
 * Container base for indicator groupings; visit runs the inherited ContainerNode traversal first
 * and only then hands this node to the visitor.
 */
package com.torrorix.chart.indicator;

import com.torrorix.html.node.basic.ContainerNode;
import com.torrorix.visitor.Visitor;

public class IndicatorNode extends ContainerNode
{
    @Override
    public void enter(Visitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    public void visit(Visitor visitor)
    {
        super.visit(visitor);

        visitor.visit(this);
    }
}
