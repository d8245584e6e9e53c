package com.torrorix.forum.display;

import com.torrorix.forum.graph.ChartGraph;
import com.torrorix.html.node.basic.TextBlock;

/** The graph and layout.
  */
public final class PostRender {

    /**
     * Stores both references as given, without copying.
     */
    public PostRender(TextBlock layout, ChartGraph postData) {
        this.layout = layout;
        this.postData = postData;
    }

    public final TextBlock getLayout() {
        return layout;
    }

    public final ChartGraph getPostData() {
        return postData;
    }

    private final TextBlock layout;
    private final ChartGraph postData;
}
