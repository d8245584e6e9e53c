package com.torrorix.chart.layout;

import java.awt.Point;

/**
 * The layout of a chart image, or of one of its panes: position, size and font sizes in pixels.
 * The image holds a title band, the price pane, the sub-chart pane below it and a bottom band
 * for the dates and the copyright line.
 */
public final class ChartBounds {
	private static final int imageWidth = 800;
	private static final int imageHeight = 560;
	private static final int titleHeight = 30;
	private static final int leftMargin = 20;
	private static final int rightMargin = 60;
	private static final int bottomMargin = 40;

	private final int left;
	private final int top;
	private final int width;
	private final int height;
	private final double scale;

	public ChartBounds() {
		this(1.0, 1.0);
	}

	public ChartBounds(double xScale, double yScale) {
		this(0, 0, (int)(imageWidth * xScale), (int)(imageHeight * yScale), Math.min(xScale, yScale));
	}

	private ChartBounds(int left, int top, int width, int height, double scale) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		this.scale = Math.max(scale, 0.75);
	}

	public final int getLeft() { return left; }
	public final int getTop() { return top; }
	public final int getWidth() { return width; }
	public final int getHeight() { return height; }

	public final int getTitleHeight() { return titleHeight; }

	//A whole number of bar slots wide.
	public final int getPlotWidth() {
		return (int)((width - leftMargin - rightMargin) / 4) * 4;
	}

	private int getPlotsHeight() {
		return height - titleHeight - bottomMargin;
	}

	public final ChartBounds getPrimaryBounds() {
		return new ChartBounds(leftMargin, titleHeight, getPlotWidth(), getPlotsHeight() * 7 / 10, scale);
	}

	public final ChartBounds getSecondaryBounds() {
		int primaryHeight = getPlotsHeight() * 7 / 10;
		return new ChartBounds(leftMargin, titleHeight + primaryHeight, getPlotWidth(), getPlotsHeight() - primaryHeight, scale);
	}

	//The x where the plot starts, and the offset of a bar's centre in its slot.
	public final double getStart() { return leftMargin; }
	public final double getBarCentreOffset() { return 2.0; }

	public final double getTitleFontSize() { return 12 * scale; }
	public final double getSmallFontSize() { return 9 * scale; }
	public final double getFontSize() { return 11 * scale; }

	public final Point getCopyrightPosition() {
		return new Point(leftMargin, height - 8);
	}

	//The site name reads from here upwards.
	public final Point getSiteNamePosition() {
		return new Point(leftMargin - 6, height - bottomMargin);
	}
}
