package com.torrorix.marketdata;

import java.awt.Color;

/**
 * A text with its colour, shown in a chart header.
 */
public final class ChartLabel {
    private final String text;
    private final Color color;

    public ChartLabel(String text, Color color) {
        this.text = text;
        this.color = color;
    }

    public final String getText() { return text; }

    public final Color getColor() { return color; }
}
