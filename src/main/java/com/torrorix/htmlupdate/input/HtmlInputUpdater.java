/*
 * Copies submitted form values onto filter criteria. When the visitor reaches a BaseCriteria, or
 * any criteria type the base Visitor routes there, it builds the dotted name from the node's
 * context. If the map holds that key, it sets the node's display name to the mapped value.
 */
package com.torrorix.htmlupdate.input;

import com.torrorix.filter.base.BaseCriteria;
import com.torrorix.visitor.Visitor;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Updates an input element in html.
 */
public final class HtmlInputUpdater extends Visitor
    {
    private static final Logger LOGGER = Logger.getLogger("com.torrorix.htmlPage.htmlUpdater.inputElement");

    private final Map values;

    public HtmlInputUpdater(Map values)
        {
        this.values = values;
        }

    @Override
    public final void visit(BaseCriteria criteria)
        {
        String name = criteria.getContext().toDottedString();
        if (LOGGER.isLoggable(Level.FINEST))
            LOGGER.logp(Level.FINEST, "HtmlInputUpdater", "visit", "[fdn = " + name + "]");
        if (values.containsKey(name))
            {
            if (LOGGER.isLoggable(Level.FINEST))
                LOGGER.logp(Level.FINEST, "HtmlInputUpdater", "visit", "[" + name + " = " + (String)values.get(name) + "]");

            // A map value that is not a String fails this cast with a ClassCastException.
            criteria.setDisplayName((String)this.values.get(name));
            }
        }
    }
