package com.torrorix.chart.series;

import com.torrorix.chart.axis.ChartData;
import com.torrorix.chart.axis.ChartView;
import com.torrorix.chart.layout.ChartBounds;
import com.torrorix.chart.layout.ChartContext;
import com.torrorix.indicators.Drawable;
import com.torrorix.indicators.Indicator;
import com.torrorix.marketdata.ChmdEntry;
import com.torrorix.marketdata.DateFormatter;
import com.torrorix.marketdata.MarketData;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.PlotSurface;
import com.torrorix.marketdata.TimeScaleType;
import com.torrorix.marketdata.ValueRange;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One plot pane of a chart image: it feeds its indicators the chart's price series, fits their
 * value range to the pane and paints them with their header labels.
 */
public final class ChartSeries {

	private static final Logger LOG = Logger.getLogger("com.torrorix.chart.series");

	private final ChartBounds plotArea;
	private final ChartContext context;
	private final boolean secondary;
	private final List indicators = new ArrayList();
	private final ChartData chartData;

	/**
	 * The secondary pane is the lowest one and carries the dates under it. The context's series is
	 * already at the given time scale.
	 */
	public ChartSeries(ChartBounds plotArea, ChartContext context, TimeScaleType scale, boolean secondary) {
		this.plotArea = plotArea;
		this.context = context;
		this.secondary = secondary;
		this.chartData = new ChartData(context.getSeries(), plotArea.getWidth());
	}

	/** The number of bars a pane of these bounds shows. */
	public static int countPoints(ChartBounds plotArea) {
		return (int) (plotArea.getWidth() / ChartData.SPACING);
	}

	public final void addIndicator(Indicator indicator) {
		indicator.setInput(context.getSeries());
		indicators.add(indicator);
	}

	/**
	 * Paints the pane below one header line (of the given height) per indicator; the header shows
	 * the labels of the newest bar (render for the primary pane, renderSecondary otherwise).
	 */
	public final void paint(Graphics2D g, double header, boolean primary) {
		PlotSurface surface = new PlotSurface();
		int left = plotArea.getLeft();
		int top = plotArea.getTop();
		int width = plotArea.getWidth();
		int height = plotArea.getHeight();
		g.setColor(Color.white);
		g.fillRect(left, top, width, height);
		g.setColor(Color.black);
		g.drawRect(left, top, width, height);

		// One header line per indicator above the plotted values.
		int band = (int) (Math.max(1, indicators.size()) * (header + 2) + 2);
		ValueRange range = new ValueRange();
		for (Iterator i = indicators.iterator(); i.hasNext();) {
			range.includeRange(((Indicator) i.next()).getRange(chartData.getSize()));
		}
		ChartView chartView = new ChartView(range, height - band);
		Graphics2D plot = (Graphics2D) g.create(left, top + band, width, height - band);
		for (Iterator i = indicators.iterator(); i.hasNext();) {
			((Indicator) i.next()).buildDrawing().paint(plot, surface, chartData, chartView);
		}
		plot.dispose();

		g.setFont(new Font("Arial", Font.PLAIN, (int) plotArea.getSmallFontSize()));
		if (!range.isDegenerate()) {
			surface.drawText(g, String.format("%.2f", range.getUpper()), left + width + 3, top + band + 10);
			surface.drawText(g, String.format("%.2f", range.getLower()), left + width + 3, top + height);
		}
		MarketDataSeries prices = context.getSeries();
		if (prices.isEmpty()) {
			return;
		}
		if (secondary) {
			for (int i = 0; i < chartData.getSize(); i += 40) {
				Date date = ((MarketData) prices.get(i)).getDate();
				String label = DateFormatter.format(date);
				surface.drawString(g, label, chartData.toX(date) + left - g.getFontMetrics().stringWidth(label) / 2.0, top + height + 12);
			}
		}
		Date newest = ((MarketData) prices.get(0)).getDate();
		double y = top + header;
		for (Iterator i = indicators.iterator(); i.hasNext(); y += header + 2) {
			Indicator indicator = (Indicator) i.next();
			try {
				Drawable label = primary ? indicator.render(newest) : indicator.renderSecondary(newest);
				// Labels are laid from the right edge leftwards.
				Point cursor = new Point(left + width - 4, (int) y);
				label.draw(g, surface, chartData, chartView, cursor, plotArea);
			} catch (Exception e) {
				LOG.logp(Level.WARNING, "ChartSeries", "paint", "No header label: " + e.getMessage());
			}
		}
	}

	/**
	 * Adds, for every pixel column of every bar drawn, the labels of this pane's indicators at that
	 * bar to the map's ChmdEntry for that column (counted from the left of the pane).
	 */
	public final void addLabels(Map entries) {
		MarketDataSeries prices = context.getSeries();
		for (int bar = 0; bar < chartData.getSize(); bar++) {
			Date date = ((MarketData) prices.get(bar)).getDate();
			List labels = new ArrayList();
			for (Iterator i = indicators.iterator(); i.hasNext();) {
				try {
					labels.add(((Indicator) i.next()).renderSecondary(date));
				} catch (Exception e) {
					LOG.logp(Level.FINE, "ChartSeries", "addLabels", "No label at " + date + ": " + e.getMessage());
				}
			}
			double x = chartData.toX(date);
			for (int column = (int) (x - ChartData.SPACING / 2); column < x + ChartData.SPACING / 2; column++) {
				Integer key = Integer.valueOf(column);
				ChmdEntry entry = (ChmdEntry) entries.get(key);
				if (entry == null) {
					entry = new ChmdEntry(column);
					entries.put(key, entry);
				}
				entry.getDrawables().addAll(labels);
			}
		}
	}
}
