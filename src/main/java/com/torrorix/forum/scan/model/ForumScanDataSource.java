/*
 * Declares a subclass of DatabaseMarketDataSource that adds no members.
 */
package com.torrorix.forum.scan.model;

import com.torrorix.datasource.marketdata.DatabaseMarketDataSource;

public class ForumScanDataSource extends DatabaseMarketDataSource
{
}
