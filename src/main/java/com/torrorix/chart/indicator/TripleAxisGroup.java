/*
 * Builds three AxisGroups under the segments "TA", "TB" and "TC" and adds them in that order. The
 * distinct segments give AxisGroup the separate prefixes it needs, since each group's text
 * criterion takes its prefix unchanged.
 */
package com.torrorix.chart.indicator;

import com.torrorix.html.node.basic.ContainerNode;
import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

/**
 * Three axis groups, TA to TC
 */
public final class TripleAxisGroup extends ContainerNode
{
    private final AxisGroup taGroup;
    private final AxisGroup tbGroup;
    private final AxisGroup tcGroup;

    public TripleAxisGroup(QualifiedName parent_prefix)
    {
        this.taGroup = new AxisGroup(new QualifiedName(parent_prefix, "TA"));
        this.tbGroup = new AxisGroup(new QualifiedName(parent_prefix, "TB"));
        this.tcGroup = new AxisGroup(new QualifiedName(parent_prefix, "TC"));

        this.addChild(this.taGroup);
        this.addChild(this.tbGroup);
        this.addChild(this.tcGroup);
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
