/*
 * Supplies the post values that GraphInfo reads once, in its constructor.
 */
package com.torrorix.forum.model;

import com.torrorix.d.article.TextArticle;
import com.torrorix.forum.graph.GraphSource;

import java.util.Date;

public interface GraphParams {

	int getThreadId();

	int getPostId();

	String getAuthor();

	String getTitle();
	
	Date getDate();
	
	TextArticle getArticle();

	GraphSource getSource();

}
