package com.torrorix.datasource.yahoo;

import com.torrorix.database.index.IndexResultSetAdaptor;

/**
 * Simple class that holds a single download record.
 * 
 */
public final class DownloadRecord {

    private String forumGroupId;
    private String forumId;
    private String enabled;

    /**
     * Only the forum group id, forum id and active flag are kept.
     */
    public DownloadRecord(IndexResultSetAdaptor adaptor) {
        this.forumGroupId = adaptor.getForumGroupId();
        this.forumId = adaptor.getForumId();
        this.enabled = adaptor.getDownloadActive();
    }

    public final String getForumGroupId() {
        return forumGroupId;
    }

    public final String getForumId() {
        return forumId;
    }

    /**
     * Only an exact "Y" counts as enabled; null, "y" or any other value is false.
     */
    public final boolean isEnabled() {
        return "Y".equals(enabled);
    }    
}
