/*
 * Composite node that only carries a name given at construction. It adds no children itself and
 * has no qualified-name prefix. visit runs the inherited traversal before handing this node to the
 * visitor.
 */
package com.torrorix.chart.indicator;

import com.torrorix.visitor.CompositeNode;
import com.torrorix.visitor.Visitor;

public final class NamedStudy extends CompositeNode
{
    private final String name;

    public NamedStudy(String name)
    {
        this.name = name;
    }

    public final String getName()
    {
        return this.name;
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
