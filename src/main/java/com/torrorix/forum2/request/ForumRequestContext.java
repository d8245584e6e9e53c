package com.torrorix.forum2.request;

import com.torrorix.html.format.chart.ChartData;
import com.torrorix.htmlupdate.input.HtmlInputUpdater;
import com.torrorix.html.node.chart.ChartContainer;
import com.torrorix.html.node.chart.ChartPanel;

import java.util.Map;

/** User Traffic.  This represents one request response pair.
 */
public final class ForumRequestContext {

	/**
	 * Both visitors are run over the same container, the request-state updater first, so
	 * getFormatter returns a ChartData that has read the request's values.
	 */
	public ForumRequestContext(Map htmlInput, ChartPanel presentation) {
		
		//Send the html request data to the presentation layer as well as
        //the creation of the formatter.
        pipeline = new ChartContainer(presentation);
        //Add a form reader/state tracker
        formatter = new ChartData();
        //Copy HTML Request Data
        HtmlInputUpdater state = new HtmlInputUpdater(htmlInput);
		pipeline.visit(state);
        pipeline.visit(formatter);
	}
	
	public final ChartContainer getPipeline() {

		return pipeline;
	}

	public final ChartData getFormatter() {

		return formatter;
	}

    private final ChartContainer pipeline;
    private final ChartData formatter;
}
