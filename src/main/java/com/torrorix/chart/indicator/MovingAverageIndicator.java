/*
 * Drop-down of moving-average choices built entirely in the constructor. It holds an off entry,
 * then single periods produced by addAverage, then fixed double and triple combinations, 34
 * entries in all.
 */
package com.torrorix.chart.indicator;

import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

public final class MovingAverageIndicator extends IndicatorBase
{
    public MovingAverageIndicator(QualifiedName parent_prefix)
    {
        super(new QualifiedName(parent_prefix, "ma"));

        // The initial display name is the off label, which is also that entry's value.
        this.setDisplayName(averageOffLabel());

        this.addEntry(averageOffLabel(), averageOffLabel());

        // Periods 2 through 15 inclusive give 14 entries.
        for (int i = 2; i <= 15; i++)
        {
            this.addAverage(String.valueOf(i));
        }

        // Runs from 20 to 50 in steps of 5: 20, 25, 30, 35, 40, 45 and 50.
        for (int i = 20; i <= 50; i += 5)
        {
            this.addAverage(String.valueOf(i));
        }

        this.addAverage("52");
        this.addAverage("75");

        // Adds only 100, 150 and 200.
        for (int i = 100; i <= 200; i += 50)
        {
            this.addAverage(String.valueOf(i));
        }

        this.addEntry("Average - 5,30", "MA-Double-5-30-Period");
        this.addEntry("Average - 10,30", "MA-Double-10-30-Period");
        this.addEntry("Average - 10,40", "MA-Double-10-40-Period");
        this.addEntry("Average - 10,50", "MA-Double-10-50-Period");
        this.addEntry("Average - 50,200", "MA-Double-50-200-Period");

        this.addEntry("Average - 5,15,30", "MA-Triple-5-15-30-Period");
        this.addEntry("Average - 15,30,45", "MA-Triple-15-30-45-Period");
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

    public static String averageOffLabel()
    {
        return "Average" + " - " + "Off";
    }

    /**
     * Builds a matching label and value from one period; for "20" the label is "Average - 20" and
     * the value is "MA-20-Period".
     */
    private void addAverage(String period)
    {
        final String label = "Average" + " - " + period;

        final String value = "MA" + "-" + period + "-Period";

        this.addEntry(label, value);
    }
}
