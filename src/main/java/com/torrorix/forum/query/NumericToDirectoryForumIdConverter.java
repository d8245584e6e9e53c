package com.torrorix.forum.query;

import com.torrorix.breadcrumb.Labeled;
import com.torrorix.datasource.marketdata.DelegatingMarketDataSource;
import com.torrorix.datasource.marketdata.MarketDataSource;
import com.torrorix.forum.ForumItem;
import com.torrorix.marketdata.ChartStyle;
import com.torrorix.marketdata.MarketData;
import com.torrorix.marketdata.MarketDataSeries;

import java.io.File;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Converts a numeric forum id to its directory form (forum group name, separator, forum name)
 * and forwards the inquiry along to the target data source.
 */
public final class NumericToDirectoryForumIdConverter extends DelegatingMarketDataSource {
	
    private static final Logger logger = 
			Logger.getLogger( "com.torrorix.forum.forumDatabaseRelational" );
    
	//
	//																				Fields
	//
	private final MetaRelationalForumDatabase forumDatabase;
	
	//
	//																				Constructor
	//
	public NumericToDirectoryForumIdConverter(MarketDataSource dataSource, MetaRelationalForumDatabase forumDatabase) {
		super( dataSource );
		this.forumDatabase = forumDatabase;
	}
	
	@Override
	public final MarketDataSeries getMarketData(String forumId, ChartStyle style) {
		// Only the id is rewritten. The style passes through unchanged, and the date does the same
		// in getRecordAsAt.
		return super.getMarketData(toDirectoryId(forumId), style);
	}
	@Override
	public final MarketData getRecordAsAt(String forumId, Date asAtDate) {
		return super.getRecordAsAt(toDirectoryId(forumId), asAtDate);
	}
	
	private String toDirectoryId(String forumId) {
		// The forum must be found, because its name is used on both paths.
		ForumItem forum = forumDatabase.getForum(forumId);
		Labeled forumGroup = forumDatabase.findForumGroup(forumId);
		if (forumGroup == null) {
			logger.logp(Level.SEVERE, "NumericToDirectoryForumIdConverterMarketDataSource", "convertForumId", 
				"No directory forum group found for forumId: " + forumId );
			// With no directory group, the plain forum name is used after the failure is logged.
			return forum.getName();
		} else {
			// E.g. directory name "energy" and name "XYZ" give "energy/XYZ" where the separator is '/'.
			String directorySymbol = 
				forumGroup.getName() + 
				File.separatorChar + 
				forum.getName();
			return directorySymbol;
		}
	}
}
