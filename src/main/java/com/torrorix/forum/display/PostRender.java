/*
 * Holds a chart graph and the image block built from its URL, so one call such as
 * buildRenderedPost can return both; neither field changes after construction.
 */
package com.torrorix.forum.display;

import com.torrorix.forum.graph.ChartGraph;
import com.torrorix.html.node.basic.TextBlock;

/** The graph and image.
  */
public final class PostRender {

    public PostRender(TextBlock image, ChartGraph graph) {
        this.image = image;
        this.graph = graph;
    }

    public final TextBlock getImage() {
        return image;
    }

    public final ChartGraph getGraph() {
        return graph;
    }

    private final TextBlock image;
    private final ChartGraph graph;
}
