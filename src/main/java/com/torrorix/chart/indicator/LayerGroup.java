/*
 * Builds three PlotGroups under the segments "L1", "L2" and "L3" and adds them as children in that
 * order. Each layer's axes therefore get distinct names; for example, the second layer's
 * start-date axis nests "L2", "fm" and "XDate" under the prefix.
 */
package com.torrorix.chart.indicator;

import com.torrorix.html.node.basic.ContainerNode;
import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

/**
 * Three plot layers, L1 to L3
 */
public final class LayerGroup extends ContainerNode
{
    private final PlotGroup layer1;
    private final PlotGroup layer2;
    private final PlotGroup layer3;

    public LayerGroup(QualifiedName parent_prefix)
    {
        this.layer1 = new PlotGroup(new QualifiedName(parent_prefix, "L1"));
        this.layer2 = new PlotGroup(new QualifiedName(parent_prefix, "L2"));
        this.layer3 = new PlotGroup(new QualifiedName(parent_prefix, "L3"));

        this.addChild(this.layer1);
        this.addChild(this.layer2);
        this.addChild(this.layer3);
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
