/*
 * A node that keeps its children in insertion order. When visited, it hands the visitor to each
 * child's own visit method in that order, so each child decides which overload it reaches.
 */
package com.torrorix.visitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CompositeNode extends Node
{
    private final List children = new ArrayList();
    public final void addChild(Node child)
    {
        this.children.add(child);
    }
    public final List getChildren()
    {
        return this.children;
    }
    public void visit(Visitor visitor)
    {
        Iterator i = this.children.iterator();
        while (i.hasNext())
            ((Node) i.next()).visit(visitor);
    }
    /**
     * An index at or beyond the size is ignored, but a negative index still reaches remove and
     * throws.
     */
    protected final void removeChild(int index)
    {
        if (this.children.size() > index)
        this.children.remove(index);
    }
}
