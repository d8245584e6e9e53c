package com.torrorix.visitor;

public final class QualifiedName
{
    private final String segment;
    private final QualifiedName qualifier;
    public QualifiedName(String segment)
    {
        this.segment = segment;
        this.qualifier = null;
    }
    public QualifiedName(QualifiedName qualifier, String segment)
    {
        this.qualifier = qualifier;
        this.segment = segment;
    }
    /**
     * Joins segments from the root outward. For example, qualifier "a.b" plus segment "c" gives
     * "a.b.c".
     */
    public final String toDottedString()
    {
        if (this.qualifier == null)
            return this.segment;
        else
            return this.qualifier.toDottedString() + "." + this.segment;
    }
    /**
     * The form field name: the dotted name, the key HtmlInputUpdater reads the value back under.
     */
    public final String getName()
    {
        return toDottedString();
    }
}
