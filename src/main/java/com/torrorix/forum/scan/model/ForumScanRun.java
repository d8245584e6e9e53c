package com.torrorix.forum.scan.model;

import com.torrorix.filter.preset.HfsCriteria;
import com.torrorix.htmlupdate.input.HtmlInputUpdater;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Details of one scan run. It is built either from settings and a symbol provider, or from
 * criteria and the list of symbols that passed.
 */
public final class ForumScanRun
{
	private int runId;
	private final Date startDate;
	private final Date endDate;
	private final int returnedCount;
	private final int screenedCount;

	/** The filter criteria. This must be set if the scan details are not set. */
	private HfsCriteria criteria;

	/** The settings associated with this run. This must be set if the criteria is not set. */
	private SettingsProvider settingsProvider;
    
    /** The symbols that passed the scan. */
    private List symbols;
	/** The source that provides the symbols that passed the scan. */
    private SymbolProvider symbolProvider;

    /** Constructor. */
	public ForumScanRun( SettingsProvider settingsProvider, int runId, Date startDate, Date endDate, int screenedCount, int returnedCount, SymbolProvider symbolProvider )
	{
		this.settingsProvider = settingsProvider;
		this.runId = runId;
		this.startDate = startDate;
		this.endDate = endDate;
		this.screenedCount = screenedCount;
		this.returnedCount = returnedCount;
		this.symbolProvider = symbolProvider;
	}
    
    /**
     * Constructor from the criteria and the symbols that passed the scan.
     */
	public ForumScanRun( HfsCriteria activeCriteria, Date startTime, Date endTime, int screenedCount, int returnedCount, List passedSymbols )
    {
        this.criteria = activeCriteria;
        this.runId = 1;
        this.startDate = startTime;
        this.endDate = endTime;
        this.screenedCount = screenedCount;
        this.returnedCount = returnedCount;
        this.symbols = passedSymbols;
    }

	/**
	 * Returns the filter criteria used when scanning.
	 * 
	 * @return The filter criteria used when scanning.
	 */
	public final HfsCriteria getCriteria()
	{
		// Built once from the provider's settings and then cached. This needs settingsProvider
		// when the run was made without criteria.
		if ( criteria == null )
		{
			criteria = new HfsCriteria();
			
			// Create an updater for the criteria from the settings.
			Map inputs = settingsProvider.getSettings();
			HtmlInputUpdater updater = new HtmlInputUpdater( inputs );
			
			// Apply the settings to the criteria.
			criteria.visit( updater );
		}
		return criteria;
	}
	
	public final int getRunId()
	{
		return runId;
	}

	public final void setRunId( int runId )
	{
		this.runId = runId;
	}

	public final Date getStartDate()
	{
		return startDate;
	}

	public final Date getEndDate()
	{
		return endDate;
	}

	public final int getReturnedCount()
	{
		return returnedCount;
	}

	public final int getScreenedCount()
	{
		return screenedCount;
	}

    public final List getSymbols()
    {
        // Loaded once from symbolProvider and then cached. If the provider returns null, it is
        // asked again on the next call.
        if ( symbols == null )
        {
            symbols = symbolProvider.getSymbols();
        }
        return symbols;
    }
}
