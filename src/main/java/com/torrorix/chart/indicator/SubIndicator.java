/*
 * Selector of seven studies, such as volume, ADX, MACD and RSI, named with "SubInd" then "ind".
 * Labels are display text and values are the identifiers, which carry a period where one is given;
 * for example, "RSI" maps to "RSI-14-Period".
 */
package com.torrorix.chart.indicator;

import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

public final class SubIndicator extends IndicatorBase
{
    public SubIndicator(QualifiedName parent_prefix)
    {
        super(new QualifiedName(parent_prefix, "SubInd"));

        this.addEntry("Volume", "Volume");
        this.addEntry("ADX", "ADX-14-Period");
        this.addEntry("MACD", "MACD");
        this.addEntry("MACD Histogram", "MACDHistogram");
        this.addEntry("On Balance Volume", "OBV");
        this.addEntry("RSI", "RSI-14-Period");
        this.addEntry("Stochastic", "Stochastic-5-Period");

        // Volume's label and value are the same string, so the default display name matches both.
        this.setDisplayName("Volume");
    }

    @Override
    public final void enter(Visitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    public final void visit(Visitor visitor)
    {
        visitor.visit(this);
    }
}
