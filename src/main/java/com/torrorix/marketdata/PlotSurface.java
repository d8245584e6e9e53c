package com.torrorix.marketdata;

import java.awt.Graphics;

/**
 * Draws on a Graphics with double coordinates (screen pixels, y downwards).
 */
public final class PlotSurface {
    public PlotSurface() {
        super();
    }

    public final void drawLine(Graphics g, double x1, double y1, double x2, double y2) {
        g.drawLine(round(x1), round(y1), round(x2), round(y2));
    }

    public final void drawHorizontalLine(Graphics g, double y, double x1, double x2) {
        drawLine(g, x1, y, x2, y);
    }

    public final void drawVerticalLine(Graphics g, double x, double y1, double y2) {
        drawLine(g, x, y1, x, y2);
    }

    /**
     * A box centred on x whose lower edge is y; filled for a falling bar, outlined otherwise.
     */
    public final void drawBox(Graphics g, double x, double y, double width, double height, boolean filled) {
        int left = round(x - width / 2);
        int top = round(y - height);
        if (filled) {
            g.fillRect(left, top, round(width), round(height));
        } else {
            g.drawRect(left, top, round(width), round(height));
        }
    }

    /**
     * Header text ends at x: labels are laid from right to left, each moving the cursor left by
     * its width.
     */
    public final void drawText(Graphics g, String text, double x, double y) {
        drawString(g, text, x - g.getFontMetrics().stringWidth(text), y);
    }

    public final void drawString(Graphics g, String text, double x, double y) {
        g.drawString(text, round(x), round(y));
    }

    private static int round(double value) {
        return (int)Math.round(value);
    }
}
