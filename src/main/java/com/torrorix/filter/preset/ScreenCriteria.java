package com.torrorix.filter.preset;

import com.torrorix.forum.scan.model.ForumScanRun;
import com.torrorix.html.node.basic.DateStampNode;
import com.torrorix.html.node.basic.PlainDateNode;
import com.torrorix.html.node.group.ListNode;
import com.torrorix.visitor.CompositeNode;
import com.torrorix.visitor.Visitor;

/**
 * ScreenCriteria combines the criteria, the date nodes and the symbol list of a scan run into one composite.
 */
public final class ScreenCriteria extends CompositeNode {

    public ScreenCriteria(ForumScanRun config) {

        // config must be non-null. The children are the criteria, the start date, the end date and
        // the symbols, in that order.
        addChild(config.getCriteria());
        addChild(new DateStampNode(config.getStartDate()));
        addChild(new PlainDateNode(config.getEndDate()));
        addChild(new ListNode(config.getSymbols()));
    }

    /**
     * Passes this node to the visitor.
     * @param visitor the visitor
     */
    @Override
    public final void enter(Visitor visitor) {
        visitor.visit(this);
    }

    /**
     * Visits the children, then this node, surrounded by the visitor's group and item calls.
     * @param visitor the visitor
     */
    @Override
    public final void visit(Visitor visitor) {
        // The group is ended before the children are visited, and an item is begun after this node
        // is visited. The visitor receives these four calls in exactly this order.
        visitor.endGroup();
        super.visit(visitor);

        visitor.visit(this);
        visitor.beginItem();
    }
}
