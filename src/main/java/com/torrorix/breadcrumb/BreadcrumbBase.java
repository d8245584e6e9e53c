/*
 * Adds nothing to DatabaseMarketDataSource; subclasses inherit its members through this class.
 */
package com.torrorix.breadcrumb;

import com.torrorix.datasource.marketdata.DatabaseMarketDataSource;

public class BreadcrumbBase extends DatabaseMarketDataSource {
}
