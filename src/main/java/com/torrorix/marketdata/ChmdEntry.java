package com.torrorix.marketdata;

import java.util.ArrayList;
import java.util.List;

/**
 * The header drawables of one chart x-slot, shown as the chart's mouse-over readout.
 */
public final class ChmdEntry {
    private final int index;
    private final List drawables = new ArrayList();

    public ChmdEntry(int index) {
        this.index = index;
    }

    public final int getIndex() { return index; }

    public final List getDrawables() { return drawables; }
}
