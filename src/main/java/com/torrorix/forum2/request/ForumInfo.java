package com.torrorix.forum2.request;

import com.torrorix.forum.ForumItem;
import com.torrorix.d.article.TextArticle;
import com.torrorix.forum.graph.ChartGraph;
import com.torrorix.forum.graph.GraphSource;
import com.torrorix.forum.model.GraphParams;
import com.torrorix.html.format.chart.ChartData;
import com.torrorix.html.format.chart.ForumTextExtractor;
import com.torrorix.htmlupdate.input.HtmlInputUpdater;
import com.torrorix.html.node.basic.TextBlock;
import com.torrorix.html.node.chart.ChartPanel;
import com.torrorix.html.layout.container.ChartPipeline;
import com.torrorix.marketdata.ChartStyle;

import java.util.Date;
import java.util.Map;

/** The discussion.
 */
public final class ForumInfo
	implements GraphParams {

	/**
	 * Leaves every field at its default: null strings, date, article and source, and zero ids.
	 */
	public ForumInfo() {
	}
	
    /**
     * pageNumber is always 0 and typeId is not stored. instrument becomes the author.
     */
    public ForumInfo(int forumId, int typeId, String instrument,
    		Map display, ForumItem item) {
		
		this.forumId = forumId;
		this.pageNumber = 0;

		item.describe();
        this.subject = instrument;

        new TextBlock("dummy");
        new ChartPanel();
		ChartPipeline pipeline = new ChartPipeline();
        //Copy HTML Request Data
        HtmlInputUpdater state = new HtmlInputUpdater(display);
        pipeline.addStage(state);

        //extract the markup
        ForumTextExtractor formatter = new ForumTextExtractor();
        pipeline.addStage(formatter);
        
        // Body and text are read from the extractor only after it has been added as a stage.
        String text = formatter.getTitle();
        //The title contains the text for display or editing.
        this.body = text;

        String articleText = formatter.getText();
        TextArticle stats = new TextArticle(articleText);

        this.article = stats;
		
        // A second, separate pipeline over the same display map supplies the chart data for the
        // graph.
        ForumRequestContext context = new ForumRequestContext(display, new ChartPanel());
        ChartData data = context.getFormatter();

        ChartStyle styling = new ChartStyle(display);

        ChartGraph module = new ChartGraph(data, item, styling);
        this.source = module;

        // The construction time, not the item's own date.
        this.createdDate = new Date();
	}

	//GraphParams
	@Override
	public final int getThreadId() {
		// The thread id reported is the forum id.
		return forumId;
	}

	@Override
	public final int getPostId() {
		// The post id reported is the page number, which the full constructor sets to 0.
		return pageNumber;
	}

	@Override
	public final String getAuthor() {
		return subject;
	}

	@Override
	public final String getTitle() {
		return body;
	}

	@Override
	public final Date getDate() {
		return createdDate;
	}

	@Override
	public final TextArticle getArticle() {
		return article;
	}

	@Override
	public final GraphSource getSource() {
		return source;
	}
	
	/** State */
    private int forumId;
    private int pageNumber;
    private String subject;
	private String body;
	private Date createdDate;
	private TextArticle article;
	private GraphSource source;
}
