package com.torrorix.datasource.listedsecurity;

import java.util.List;

/**
Provides instrument details.
*/
public interface InstrumentDetailsSource {
	/**
	Get a list of instrument details.
	@param group - the instrument details group associated with the
		forum identity.
	@return the instrument details sorted by InstrumentDetailsComparator
	*/
	public List getDetailsList(String group);
	
	/**
	Get the instrument details.
	@param forumId - the forum code, also known as the forum id.
	*/
	public ForumInstrumentDetails getDetails(String forumId);

	/**
	Clear the cache of what the source has returned.
	*/
	public void clearCache();
	
}
