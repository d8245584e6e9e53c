package com.torrorix.forum.display;

import com.torrorix.forum.query.MetaRelationalForumDatabase;
import com.torrorix.datasource.listedsecurity.FileInstrumentDetailsSource;
import com.torrorix.status.SecondaryForumStatus;

import java.util.Date;
import java.util.List;

/**
 * Fetches the forum group ids from a folder source, saves them, then reports completion on the shared
 * search status.
 */
public final class ForumSearchTask implements Runnable
{
    /** The list of symbols that were found. */
    private List symbols;

    /** The time the search started. */
    private Date startTime;

	/** The database the results are saved to. */
	private final MetaRelationalForumDatabase resultCollector;

	/** The source of the symbols to search for. */
	private final FileInstrumentDetailsSource symbolSource;

	public ForumSearchTask( MetaRelationalForumDatabase resultCollector, FileInstrumentDetailsSource folderToSearch )
	{
		this.resultCollector = resultCollector;
		this.symbolSource = folderToSearch;
	}

	/**
	 * The method called to run the search.
	 */
	@Override
	public final void run()
	{
		this.startTime = new Date();
        // An exception here or in either save step ends the task before the status is reset.
        // Without a folder source only the symbol lists of the saved folders are refreshed.
        if ( symbolSource != null )
        {
            this.symbols = symbolSource.getForumGroupIds();
            
            // Save the symbols found.
            resultCollector.saveForumGroupIds( symbols );
        }

		// Runs only after the ids are saved.
		resultCollector.updateSecurityLists();
		
		// Report completion.
		SecondaryForumStatus.instance.setStatusMessage( "Search complete" );
		// The completion message is set before the reset.
		SecondaryForumStatus.instance.reset();
	}
}
