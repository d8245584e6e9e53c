/*
 * Builds the chart area as a tree: optional scale selector, main and sub NamedStudy charts,
 * optional charting tools. Which parts exist is decided once in build from the flags bitmask. The
 * scale selector and charting tools are always created, even when not added as children, because
 * getTitle and getParamName read from the scale selector.
 */
package com.torrorix.html.node.chart;

import com.torrorix.chart.indicator.ChartingToolsStudy;
import com.torrorix.chart.indicator.LayerGroup;
import com.torrorix.chart.indicator.NamedStudy;
import com.torrorix.chart.indicator.PriceAndAverage;
import com.torrorix.chart.indicator.ScaleSelector;
import com.torrorix.chart.indicator.SubIndicatorGroup;
import com.torrorix.chart.indicator.TripleAxisGroup;
import com.torrorix.visitor.CompositeNode;
import com.torrorix.visitor.QualifiedName;
import com.torrorix.visitor.Visitor;

public final class ChartPanel extends CompositeNode {

	/**
	 * Declared before DEFAULT so static initialization sets it first; DEFAULT's constructor reads
	 * it.
	 */
	private static String codePrefix = "HFG";
	/**
	 * Shared instance built at class load with the default flags 7.
	 */
	public static final ChartPanel DEFAULT = new ChartPanel();
	private QualifiedName priceSeries;
	private QualifiedName subSeries;
	private int flags;
	private NamedStudy mainChart;
	private NamedStudy subChart;
	private ScaleSelector scaleSelector;
	private ChartingToolsStudy chartingTools;
	private String cachedTitle;

	public ChartPanel() {
		// 7 sets bits 4, 1 and 2, so every optional part is built.
		build(new QualifiedName(codePrefix), 7);
	}

	public ChartPanel(int flags) {
		build(new QualifiedName(codePrefix), flags);
	}

	/**
	 * The title is read once and cached. Later scale changes are not reflected after the first
	 * call.
	 */
	public final String getTitle() {
		if (this.cachedTitle == null) {
			this.cachedTitle = this.scaleSelector.getScale().getTitle();
		}
		return this.cachedTitle;
	}

	// flag bits: 4 adds layers and axes, 1 adds studies and the scale selector, 2 adds the charting tools
	private void build(QualifiedName prefix, int flags) {
		this.flags = flags;
		// Both series names are qualified under the prefix: one for the main chart, one for the
		// sub chart.
		this.priceSeries = new QualifiedName(prefix, "PriG");
		this.subSeries = new QualifiedName(prefix, "SubG1");

		this.scaleSelector = new ScaleSelector(prefix);
		this.chartingTools = new ChartingToolsStudy(prefix);

		this.mainChart = new NamedStudy("MAIN CHART");
		this.subChart = new NamedStudy("SUB CHART");

		// Example: flags 5 (4 | 1) adds layers, axes, studies and the scale selector but no
		// charting tools. Flags 0 leaves both charts empty.
		if ((this.flags & 4) > 0) {
			this.mainChart.addChild(new LayerGroup(this.priceSeries));
			this.mainChart.addChild(new TripleAxisGroup(this.priceSeries));

			this.subChart.addChild(new LayerGroup(this.subSeries));
			this.subChart.addChild(new TripleAxisGroup(this.subSeries));
		}
		if ((this.flags & 1) > 0) {
			this.mainChart.addChild(new PriceAndAverage(this.priceSeries));
			this.subChart.addChild(new SubIndicatorGroup(this.subSeries));
		}
		// When bit 1 is set, the scale selector goes ahead of both charts; the charting tools, when added,
		// always comes last.
		if ((this.flags & 1) > 0) {
			addChild(this.scaleSelector);
		}
		addChild(this.mainChart);
		addChild(this.subChart);

		// The charting tools are added only when bit 2 is set; with flags 5 they are left out.
		if ((this.flags & 2) > 0) {
			addChild(this.chartingTools);
		}
	}

	/** The field name of the time scale, the key a chart link sets. */
	public final String getParamName() {
		// Works even when bit 1 is clear, because the scale selector is built regardless of flags.
		return this.scaleSelector.getContext().getName();
	}

	public final NamedStudy getMainChart() {
		return this.mainChart;
	}

	public final NamedStudy getSubChart() {
		return this.subChart;
	}

	@Override
	public final void enter(Visitor visitor) {
		visitor.visit(this);
	}

	@Override
	public final void visit(Visitor visitor) {
		super.visit(visitor);
		visitor.visit(this);
	}

}
