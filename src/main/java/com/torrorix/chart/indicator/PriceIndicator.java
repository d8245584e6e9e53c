/*
 * Price-style selector with line, OCHL and candlestick entries, named with "PriceInd" and then
 * "ind".
 */
package com.torrorix.chart.indicator;

import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

public final class PriceIndicator extends IndicatorBase
{
    public PriceIndicator(QualifiedName parent_prefix)
    {
        super(new QualifiedName(parent_prefix, "PriceInd"));

        this.addEntry("Price - Line", "Price-Line");
        this.addEntry("Price - OCHL", "Price-OCHL");
        this.addEntry("Price - Candlestick", "Price-Candlestick");

        // The display name is built to equal the line entry's value string, "Price-Line".
        this.setDisplayName("Price" + "-" + "Line");
    }

    @Override
    public final void enter(Visitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    public final void visit(Visitor visitor)
    {
        // Calling IndicatorBase.visit first means the visitor is called twice: once with the
        // IndicatorBase overload, then with this class's overload.
        super.visit(visitor);

        visitor.visit(this);
    }
}
