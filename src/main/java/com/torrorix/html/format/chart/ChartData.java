/*
 * Collects display names from the chart form as it is visited. On the first indicator getter or
 * prepare call, it turns them once into indicators through toSpec and parse, then attaches each
 * overlay to its pane. Because prepare latches, all visits must finish before that first call;
 * later visits change the strings but not the built indicators. getQuery and isToolsView read the
 * collected values directly.
 */
package com.torrorix.html.format.chart;

import com.torrorix.chart.indicator.AxisGroup;
import com.torrorix.chart.indicator.ChartingToolsStudy;
import com.torrorix.chart.indicator.MovingAverageIndicator;
import com.torrorix.chart.indicator.PlotGroup;
import com.torrorix.chart.indicator.PriceIndicator;
import com.torrorix.chart.indicator.ScaleSelector;
import com.torrorix.chart.indicator.SubIndicator;
import com.torrorix.chart.indicator.YValueAxis;
import com.torrorix.chart.indicator2.DateRangeIndicator;
import com.torrorix.chart.indicator2.TextIndicator;
import com.torrorix.indicators.ChartAnnotation;
import com.torrorix.indicators.Indicator;
import com.torrorix.marketdata.DateFormatter;
import com.torrorix.marketdata.TimeScaleType;
import com.torrorix.visitor.Visitor;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads the chart form, once the request values are in it, into a time scale, the price, average
 * and sub-chart indicators and the trend-line and commentary overlays.
 */
public final class ChartData extends Visitor {

	private static final Logger LOG = Logger.getLogger("com.torrorix.htmlPage.chartData");

	/**
	 * These defaults stand when the form has no matching field: the daily scale, a line price
	 * chart, no average and no sub-chart.
	 */
	private String scale = TimeScaleType.getDailyKey();
	private String price = "Price-Line";
	private String average = "";
	private String sub = "";
	private boolean toolsView;
	// each entry: { pane ("PriG" or "SubG1"), YValue, from date, to date or null, text or null }
	private final List overlays = new ArrayList();
	private boolean prepared;
	private ChartAnnotation priceIndicator;
	private Indicator averageIndicator;
	private Indicator subIndicator;

	@Override
	public final void visit(ScaleSelector selector) {
		scale = selector.getDisplayName();
	}

	@Override
	public final void visit(PriceIndicator indicator) {
		price = indicator.getDisplayName();
	}

	@Override
	public final void visit(MovingAverageIndicator indicator) {
		average = indicator.getDisplayName();
	}

	@Override
	public final void visit(SubIndicator indicator) {
		sub = indicator.getDisplayName();
	}

	@Override
	public final void visit(ChartingToolsStudy study) {
		// Any non-empty value turns the tools view on.
		toolsView = study.getDisplayName().length() > 0;
	}

	@Override
	public final void visit(PlotGroup group) {
		addOverlay(group.getYAxis(), group.getXAxis().getDisplayName(), group.getToAxis().getDisplayName(), null);
	}

	@Override
	public final void visit(AxisGroup group) {
		addOverlay(group.getYAxis(), group.getXAxis().getDisplayName(), null, group.getTextField().getDisplayName());
	}

	private void addOverlay(YValueAxis location, String from, String to, String text) {
		// Only a context whose dotted path contains .PriG. targets the price pane; every other
		// path goes to the sub-chart pane.
		String pane = location.getContext().toDottedString().indexOf(".PriG.") >= 0 ? "PriG" : "SubG1";
		overlays.add(new String[] { pane, location.getDisplayName(), from, to, text });
	}

	public final TimeScaleType getQuery() {
		return new TimeScaleType(scale);
	}

	public final boolean isToolsView() {
		return toolsView;
	}

	public final ChartAnnotation getPriceIndicator() {
		prepare();
		return priceIndicator;
	}

	public final Indicator getAverageIndicator() {
		prepare();
		return averageIndicator;
	}

	/** The sub-chart indicator. */
	public final Indicator getIndicator() {
		prepare();
		return subIndicator;
	}

	/**
	 * Builds the indicators and overlays from the form values; later calls do nothing.
	 */
	public final void prepare() {
		if (prepared) {
			return;
		}
		prepared = true;
		// If the price spec fails to parse, priceIndicator stays null and every price-pane overlay
		// is skipped below.
		priceIndicator = (ChartAnnotation) parse(toSpec(price));
		// An average is built only for values starting with MA, so an empty or other value leaves
		// it null.
		averageIndicator = average.startsWith("MA") ? parse(toSpec(average)) : null;
		subIndicator = sub.length() > 0 ? parse(toSpec(sub)) : null;
		for (Iterator i = overlays.iterator(); i.hasNext();) {
			String[] overlay = (String[]) i.next();
			Indicator target = overlay[0].equals("PriG") ? priceIndicator : subIndicator;
			// Overlays whose pane has no indicator, or whose position is neither Low nor High, add
			// nothing.
			if (target == null || !(overlay[1].equals("Low") || overlay[1].equals("High"))) {
				continue;
			}
			// "Show at Low" draws below the point, "Show at High" above it.
			int level = overlay[1].equals("Low") ? 1 : 0;
			try {
				Date from = DateFormatter.parseDate(overlay[2]);
				// A null text marks a date range from a PlotGroup, while an empty text from an
				// AxisGroup adds nothing.
				if (overlay[4] == null) {
					target.addOverlay(new DateRangeIndicator(from, DateFormatter.parseDate(overlay[3]), level));
				} else if (overlay[4].length() > 0) {
					target.addOverlay(new TextIndicator(from, overlay[4], level));
				}
			} catch (ParseException e) {
				// A date that fails to parse skips only this overlay; the rest are still added.
				LOG.logp(Level.WARNING, "ChartData", "prepare", "No date chosen: " + e.getMessage());
			}
		}
	}

	private static Indicator parse(String spec) {
		try {
			return Indicator.parseIndicator(spec);
		} catch (ParseException e) {
			LOG.logp(Level.SEVERE, "ChartData", "parse", spec + ": " + e.getMessage());
			// Failures are logged and yield null, so the getters return null rather than throwing.
			return null;
		}
	}

	/**
	 * Turns an option value such as "Price-OCHL", "MA-Double-5-30-Period" or "RSI-14-Period" into an
	 * indicator description, such as "IndicatorName=RSI Period=14 Source=Close StyleColour=Blue".
	 */
	private static String toSpec(String value) {
		String[] part = value.split("-");
		StringBuilder spec = new StringBuilder("IndicatorName=");
		if (part[0].equals("Price")) {
			return spec.append("Price PriceStyle=").append(part[1]).append(" StyleColour=Black").toString();
		}
		// MA values need at least four parts. The last part is dropped and each middle number
		// becomes Period1, Period2 and so on, so MA-Double-5-30-Period gives
		// IndicatorName=DoubleMA Period1=5 Period2=30 Source=Close, with no colour.
		if (part[0].equals("MA") && part.length > 3) {
			spec.append(part[1]).append("MA");
			for (int i = 2; i < part.length - 1; i++) {
				spec.append(" Period").append(i - 1).append('=').append(part[i]);
			}
			return spec.append(" Source=Close").toString();
		}
		// Other values are named by their first part: OBV gives IndicatorName=OBV
		// StyleColour=Blue, and a short MA-5 falls through to IndicatorName=MA Period=5
		// Source=Close StyleColour=Blue.
		spec.append(part[0]);
		// MACD ignores any numbers in the value and always uses 12, 26 and 9.
		if (part[0].startsWith("MACD")) {
			spec.append(" Period1=12 Period2=26 SignalLinePeriod=9 Source=Close");
		} else if (part.length > 1) {
			// The stochastic's own period averages its %K line, a derived series.
			spec.append(" Period=").append(part[1]).append(part[0].equals("Stochastic") ? " Source=Derived" : " Source=Close");
		}
		return spec.append(" StyleColour=Blue").toString();
	}
}
