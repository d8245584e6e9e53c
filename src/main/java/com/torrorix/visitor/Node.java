/*
 * Base tree node whose enter and visit hooks do nothing by default.
 */
package com.torrorix.visitor;

public class Node
{
    public void enter(Visitor v)
    {
    }
    public void visit(Visitor v)
    {
    }
}
