package com.torrorix.datasource.yahoo;

import com.torrorix.database.index.IndexResultSetAdaptor;

/**
 * Simple class that holds a single download record.
 * 
 */
public final class DownloadRecord {

    private String symbol;
    private String name;
    private String enabled;

    /**
     * Only the forum group id, forum id and active flag are kept; the symbol is the forum group id
     * and the name is the forum id.
     */
    public DownloadRecord(IndexResultSetAdaptor adaptor) {
        this.symbol = adaptor.getForumGroupId();
        this.name = adaptor.getForumId();
        this.enabled = adaptor.getDownloadActive();
    }

    public final String getSymbol() {
        return symbol;
    }

    public final String getName() {
        return name;
    }

    /**
     * Only an exact "Y" counts as enabled; null, "y" or any other value is false.
     */
    public final boolean isEnabled() {
        return "Y".equals(enabled);
    }    
}
