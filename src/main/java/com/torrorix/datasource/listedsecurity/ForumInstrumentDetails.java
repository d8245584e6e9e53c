package com.torrorix.datasource.listedsecurity;

/**
Add forum data to an instrument
*/
public final class ForumInstrumentDetails extends InstrumentDetails {
	private String groupId; // forum group id
	private String forumId; // forum instrument id
	private String forumFileName; // forum datafile name
	private String lastDownloadDate; // date stamp of the last download
	private String downloadActive; // whether the download is active
	
	/**
	@param isin
	@param tic
	@param name
	@param forumGroupId
	@param forumId
	@param forumFileName
	@param lastDownloadDate
	@param downloadActive
	*/
	public ForumInstrumentDetails(
		String isin,
		String tic,
		String name, 
		String forumGroupId,
		String forumId,
		String forumFileName,
		String lastDownloadDate,
		String downloadActive)
	{
		super(isin, tic, name);
		// Both constructors go through assignFields, so a new field only needs adding there and in
		// toString.
		assignFields(forumGroupId, forumId, forumFileName, lastDownloadDate, downloadActive);
	}
	
	/**
	Copy constructor
	*/
	public ForumInstrumentDetails(ForumInstrumentDetails copy) {
		// All fields are Strings, which are immutable, so sharing them keeps the copy independent.
		super(copy.getIsin(), copy.getTic(), copy.getName());
		assignFields(copy.groupId, copy.forumId, copy.forumFileName, copy.lastDownloadDate, copy.downloadActive);
	}

	private void assignFields(String forumGroupId, String forumId, String forumFileName, String lastDownloadDate, String downloadActive) {
		this.groupId = forumGroupId;
		this.forumId = forumId;
		this.forumFileName = forumFileName;
		this.lastDownloadDate = lastDownloadDate;
		this.downloadActive = downloadActive;
	}
	
	/**
	@return the forum code, also known as the forum id
	*/
	public final String getForumId() {
		return forumId;
	}

	/**
	@return the file name that is used by the forum to create forum files
	*/
	public final String getForumFileName() {
		return forumFileName;
	}
	
	public final String getLastDownloadDate() {
		return lastDownloadDate;
	}
	
	/**
	@return a string that represents the object.
	*/
	@Override
	public final String toString() {
		String result = "ForumInstrumentDetails"
		+ "[InstrumentDetails=" + super.toString()
		+ ", forumGroupId=" + groupId
		+ ", forumId=" + forumId
		+ ", forumFileName=" + forumFileName
		+ ", lastDownloadDate=" + lastDownloadDate
		+ ", downloadActive=" + downloadActive
		+ "]";
		
		return result;
	}
}
