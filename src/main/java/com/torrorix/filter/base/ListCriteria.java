package com.torrorix.filter.base;

import com.torrorix.marketdata.NameValuePair;
import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Each ListCriteria item exposes the entries for a UI being used for a user to select an item.
 */
public class ListCriteria extends BaseCriteria {

    /**
     * This stays null until getEntries or setEntries runs, and getEntries then creates it lazily.
     */
    private List entries;

    public ListCriteria(QualifiedName context) {
        super(context);
    }

    /**
     * Adds a new name value pair to the entries
     * @param name the entry in the list box
     * @param value the value associated with the entry
     */
    public final void addEntry(String name, String value) {
        // Adds to whatever list getEntries returns, including a list the caller passed to
        // setEntries.
        getEntries().add(new NameValuePair(name, value));
    }

    /**
     * Replaces the entries
     * @param value the new entry list
     */
    public final void setEntries(List value) {
        // Keeps the caller's list itself. Passing null makes the next getEntries start a new empty
        // list.
        entries = value;
    }

    /**
     * Gets the entries, creating the list on first use
     * @return a list of elements
     */
    public final List getEntries() {
        if (entries == null) {
            entries = new ArrayList();
        }
        return entries;
    }

    /**
     * Gets the label of the entry whose value is selected, or the value itself when none matches.
     */
    public final String getDescription() {
        for (Object entry : getEntries()) {
            NameValuePair pair = (NameValuePair)entry;
            if (pair.getValue().equals(getValue())) {
                return pair.getName();
            }
        }
        return getValue();
    }

    /**
     * Passes this node to the visitor.
     * @param visitor the visitor
     */
    @Override
    public  void enter(Visitor visitor) {
        visitor.visit(this);
    }

    /**
     * Passes this node to the visitor.
     * @param visitor the visitor
     */
    @Override
    public  void visit(Visitor visitor) {
        visitor.visit(this);
    }
}
