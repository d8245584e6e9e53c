/*
 * Builds a chart report for one forum item. A default ChartPanel is walked by a ChartData visitor
 * to derive a query, and the item answers it with a market data series. A ChartGraph turns the
 * data, bounds, style and series into an image URL. isFinished tells callers whether that path
 * completed or the error message was used.
 */
package com.torrorix.html.node.chart;

import com.torrorix.database.exception.DataReadException;
import com.torrorix.forum.ForumItem;
import com.torrorix.forum.graph.ChartGraph;
import com.torrorix.html.format.chart.ChartData;
import com.torrorix.html.node.basic.MessageNode;
import com.torrorix.html.node.basic.TextBlock;
import com.torrorix.visitor.CompositeNode;
import com.torrorix.visitor.Visitor;
import com.torrorix.chart.layout.ChartBounds;
import com.torrorix.marketdata.ChartStyle;
import com.torrorix.marketdata.MarketDataSeries;

public final class ReportNode extends CompositeNode {

	private boolean finished;

	/**
	 * On success the children are the chart image and a separator; on any exception, a bold
	 * message instead. The finally block always appends the parameters table last.
	 */
	public ReportNode(TableNode params, ForumItem item) {
		// Stays false unless every step up to building the image succeeds.
		this.finished = false;
		try {
			ChartPanel chart = new ChartPanel();
			ChartData chartData = new ChartData();
			// The visitor must walk the panel before getQuery is read, or the query is not derived
			// from this panel.
			chart.visit(chartData);
			MarketDataSeries series = item.query(chartData.getQuery());
			// An empty series is treated as a failure and lands in the catch below, like any other
			// exception.
			if (series.isEmpty()) {
				throw new DataReadException(item.getName());
			}
			ChartBounds bounds = new ChartBounds(1.0, 0.5);

			ChartStyle vol = new ChartStyle(series);
			ChartGraph graph = new ChartGraph(chartData, item, bounds, vol, series);
			String url = graph.getUrl();
			// The image size comes from the same bounds the graph was drawn with.
			TextBlock image = new TextBlock(url, bounds.getWidth(), bounds.getHeight(), null, null, null);
			// Set before the children are added, so a true value means the URL and image were
			// built.
			this.finished = true;
			addChild(image);
			addChild(new SeparatorNode());
		} catch (Exception e) {
			// The exception's message becomes the visible text; the separator is skipped on this
			// path.
			addChild(new MessageNode(e.getMessage(), true, 13));
		} finally {
			addChild(params);
		}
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

	public final boolean isFinished() {
		return this.finished;
	}

}
