/*
 * A single shared instance hands out numeric string ids and records whether each one has been
 * claimed. Both methods are synchronized on that instance, so id generation and claims cannot
 * interleave.
 */
package com.torrorix.d.database;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class ProcessedIdTracker {
    public static final ProcessedIdTracker INSTANCE = new ProcessedIdTracker();
    /**
     * The first id equals the construction time in milliseconds, and each later id is one higher.
     */
    private long nextId = (new Date()).getTime();
    private final Map statuses = new HashMap();

    private ProcessedIdTracker() {
    }

    public final synchronized String generateId() {
        long id = this.nextId++;
        String key = String.valueOf(id);
        this.statuses.put(key, "new");
        return key;
    }

    // Returns true only for the first claim of an id handed out by generateId.
    public final synchronized boolean claim(String id) {
        // Ids this tracker never generated are rejected.
        if (!this.statuses.containsKey(id)) {
            return false;
        } else if (!this.statuses.get(id).equals("processed")) {
            this.statuses.put(id, "processed");
            return true;
        } else {
            return false;
        }
    }
}
