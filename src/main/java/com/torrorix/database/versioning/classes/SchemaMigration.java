/*
 * Contract for one step in a chain of schema versions, linked through getNextVersion.
 */
package com.torrorix.database.versioning.classes;

public interface SchemaMigration
{
	void applyChanges();

	String getVersionId();

	SchemaMigration getNextVersion();
}
