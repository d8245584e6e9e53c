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
     * pageNumber is always 0 and typeId is not stored. author is stored as given.
     */
    public ForumInfo(int threadId, int typeId, String author,
    		Map requestData, ForumItem item) {
		
		this.threadId = threadId;
		this.pageNumber = 0;

		item.describe();
        this.author = author;

        new TextBlock("dummy");
        new ChartPanel();
		ChartPipeline pipeline = new ChartPipeline();
        //Copy HTML Request Data
        HtmlInputUpdater state = new HtmlInputUpdater(requestData);
        pipeline.addStage(state);

        //extract the markup
        ForumTextExtractor formatter = new ForumTextExtractor();
        pipeline.addStage(formatter);
        
        // Title and text are read from the extractor only after it has been added as a stage.
        String text = formatter.getTitle();
        //The title contains the text for display or editing.
        this.title = text;

        String articleText = formatter.getText();
        TextArticle article = new TextArticle(articleText);

        this.article = article;
		
        // A second, separate pipeline over the same request data map supplies the chart data for the
        // graph.
        ForumRequestContext context = new ForumRequestContext(requestData, new ChartPanel());
        ChartData data = context.getFormatter();

        ChartStyle styling = new ChartStyle(requestData);

        ChartGraph module = new ChartGraph(data, item, styling);
        this.source = module;

        // The construction time, not the item's own date.
        this.createdDate = new Date();
	}

	//GraphParams
	@Override
	public final int getThreadId() {
		// The thread id given to the constructor.
		return threadId;
	}

	@Override
	public final int getPostId() {
		// The post id reported is the page number, which the full constructor sets to 0.
		return pageNumber;
	}

	@Override
	public final String getAuthor() {
		return author;
	}

	@Override
	public final String getTitle() {
		return title;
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
    private int threadId;
    private int pageNumber;
    private String author;
	private String title;
	private Date createdDate;
	private TextArticle article;
	private GraphSource source;
}
