package com.torrorix.filter.base;

import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

import java.util.Map;
import java.util.TreeMap;

/**
 * MapCriteria holds a sorted map of values within its context.
 */
public class MapCriteria extends BaseCriteria {

    /**
     * A TreeMap keeps keys in natural order, so keys must be mutually comparable and non-null.
     */
    private Map values = new TreeMap();

    public MapCriteria(QualifiedName context) {
        super(context);
    }

    public final Map getValues() {
        return values;
    }

    /**
     * Replaces the map outright, and a map given here keeps its own ordering.
     */
    public final void setValues(Map v) {
        values = v;
    }

    /**
     * Passes this node to the visitor.
     * @param visitor the visitor
     */
    @Override
    public void enter(Visitor visitor) {
        visitor.visit(this);
    }

    /**
     * Passes this node to the visitor.
     * @param visitor the visitor
     */
    @Override
    public void visit(Visitor visitor) {
        visitor.visit(this);
    }
}
