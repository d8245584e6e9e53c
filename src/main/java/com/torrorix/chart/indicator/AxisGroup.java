/*
 * Bundles a value axis, a date axis and a text criterion under one prefix and hands them to
 * visitors as a single node. The constructor builds the three children and registers them in a
 * fixed order, which is the order the inherited traversal sees them in. The getters give direct
 * access to each child.
 */
package com.torrorix.chart.indicator;

import com.torrorix.filter.base.TextCriteria;
import com.torrorix.visitor.CompositeNode;
import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

public final class AxisGroup extends CompositeNode
{
    private final YValueAxis yAxis;      // High Low Axis
    private final XDateAxis xAxis;      // Date Axis
    private final TextCriteria textField;
    /**
     * textField takes parent_prefix unchanged, while the axes add "YValue" and "XDate". Separate
     * AxisGroups therefore need separate prefixes.
     */
    public AxisGroup(QualifiedName parent_prefix)
    {
        this.yAxis = new YValueAxis(parent_prefix);
        this.xAxis = new XDateAxis(parent_prefix);
        // The text criterion takes the group's prefix as given, while the two axes nest one
        // segment deeper.
        this.textField = new TextCriteria(parent_prefix, 20, 36, "", false);

        this.addChild(this.yAxis);
        this.addChild(this.xAxis);
        this.addChild(this.textField);
    }

    public final YValueAxis getYAxis()
    {
        return this.yAxis;
    }

    public final XDateAxis getXAxis()
    {
        return this.xAxis;
    }

    public final TextCriteria getTextField()
    {
        return this.textField;
    }

    @Override
    public final void enter(Visitor visitor)
    {
        // Overriding in each class makes visitor.visit(this) bind at compile time to the overload
        // that best matches this class rather than a parent's.
        visitor.visit(this);
    }

    @Override
    public final void visit(Visitor visitor)
    {
        super.visit(visitor);

        visitor.visit(this);
    }
}
