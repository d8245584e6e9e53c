/*
 * Time-scale selector whose name and entries come from TimeScaleType. Four scales are listed with
 * labels looked up in its display-name map, and getScale turns the current value back into a
 * TimeScaleType.
 */
package com.torrorix.chart.indicator;

import com.torrorix.filter.base.ListCriteria;
import com.torrorix.marketdata.TimeScaleType;
import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

import java.util.Map;

public final class ScaleSelector extends ListCriteria
{
    public ScaleSelector(QualifiedName base_prefix)
    {
        super(new QualifiedName(base_prefix, TimeScaleType.getTimeKey()));

        // The raw Map needs the String casts, and a key with no mapping yields a null label.
        final Map map = TimeScaleType.getDisplayNames();

        this.addEntry((String)map.get(TimeScaleType.getDailyKey()), TimeScaleType.getDailyKey());
        this.addEntry((String)map.get(TimeScaleType.getWeeklyKey()), TimeScaleType.getWeeklyKey());
        this.addEntry((String)map.get(TimeScaleType.getMonthlyKey()), TimeScaleType.getMonthlyKey());
        this.addEntry((String)map.get(TimeScaleType.getQuarterlyKey()), TimeScaleType.getQuarterlyKey());

        // The initial display name is the daily key itself, not its looked-up label.
        this.setDisplayName(TimeScaleType.getDailyKey());
    }

    public final TimeScaleType getScale()
    {
        // Each call builds a new TimeScaleType from the current value.
        return new TimeScaleType(getValue());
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
