package com.torrorix.forum.query;

/**
 * The database that post rows read their article and graph from.
 */
public interface ForumProvider extends DatabaseHandle {
}
