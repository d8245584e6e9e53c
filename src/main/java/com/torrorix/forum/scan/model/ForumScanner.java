package com.torrorix.forum.scan.model;

import com.torrorix.forum.ForumItem;
import com.torrorix.d.database.ForumDataSource;
import com.torrorix.filter.preset.HfsCriteria;
import com.torrorix.filter.preset.SfgCriteria;
import com.torrorix.htmlupdate.input.HtmlInputUpdater;
import com.torrorix.marketdata.MarketData;
import com.torrorix.marketdata.MarketDataSeries;
import com.torrorix.marketdata.TimeScaleType;
import com.torrorix.script.ScriptWriter;
import com.torrorix.ui.UiLabels;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Scans every item in the selected folder for a new high or low over N periods. It then applies
 * optional price, volume and last-traded filters and saves the run.
 */
public final class ForumScanner implements Runnable
{
	/** The logger for the scan. */
	private static final Logger LOGGER = Logger.getLogger( "com.torrorix.forumManager.forumScan" );

    /** The list of symbols that were queried. */
    private List symbols;

    /** The symbols that met the scan requirements. */
    private List passedSymbols;

    /** The time the scan started. */
    private Date startTime;

    /** The time the scan ended. */
    private Date endTime;

	/** The settings the scan was run with. */
    private final Map settings;

    private final ForumDataSource resultSink;

	/** The text that contains the volume filter value. */
    private StringBuilder volumeText;

	/** The filter criteria. */
	private HfsCriteria criteria = new HfsCriteria();

	/**
	 * Constructor from the scan settings and the data source for the results.
	 */
	public ForumScanner( Map settingsIn, ForumDataSource resultSink )
	{
		this.settings = settingsIn;
        this.resultSink = resultSink;
	}

	/**
	 * The method called to run the scan.
	 */
	@Override
	public final void run()
	{
		final String METHOD = "run";
		LOGGER.entering( "Scanner", METHOD );

		// Status messages go to the shared ForumScanConstants instance, so only one scan's
		// progress can be shown at a time.
		ForumScanConstants.INSTANCE.setStatusMessage( "Running " + ForumScanConstants.appName + "." );

		// Reset on every run so an instance can be run again without carrying over earlier
		// results.
		this.passedSymbols = new ArrayList();
		this.volumeText = new StringBuilder();
		
		// Set the times to the current time as a default to allow for any errors in the loop.
		this.startTime = new Date();
		this.endTime   = this.startTime;

	    // Reset the criteria.
	    this.criteria = new HfsCriteria();

		try
		{
			scanSymbols();
	        endTime = new Date();
	
        	ForumScanConstants.INSTANCE.setStatusMessage( "Saving results." );
	
	        // Create a run object to store the run details.
	        try
	        {
	        	// The screened count is every item listed and the returned count is the items that
	        	// passed. The passed list is kept as the run's symbols.
	        	ForumScanRun run = new ForumScanRun( criteria, startTime, endTime, symbols.size(), passedSymbols.size(), passedSymbols );
	
	        	// Save the scan results.
	        	resultSink.saveScanRun( run );
		        	
	        	// Update the status.
	            ForumScanConstants.INSTANCE.setStatusMessage( ScriptWriter.scanCompletePrefix + "." );
	        }
	        catch ( Exception e1 )
	        {
	            // A failed save is only logged.
	            LOGGER.logp( Level.SEVERE, "Scanner", METHOD, "Error saving scan: " + e1.getMessage() );
	        }
		}
	    catch ( InterruptedException e2 )
	    {
	    	// Interrupted, so the results are not saved.
	    }
		finally
		{
			ForumScanConstants.INSTANCE.reset();
		}
	}

	private void scanSymbols() throws InterruptedException
	{
		// Update the criteria from the settings.
        HtmlInputUpdater updater = new HtmlInputUpdater( settings );
        criteria.visit( updater );

		// Get the selected time scale.
		TimeScaleType freqType = new TimeScaleType( criteria.getTimeScaleFilter().getValue() );
		final String hiLo = criteria.getHiLoFilter().getValue();

		// Get number of periods to check.
		String periods = criteria.getPeriodFilter().getValue();
		
		// Get the price.
		String price = criteria.getPriceFilter().getValue();
		
		// Get the volume
		String volume = criteria.getVolumeFilter().getValue();
		// volumeText holds the formatted threshold, or the literal "Any".
		if ( !volume.equals( "Any" ) )
		{
        	volumeText.append( formatVolume( volume ) );
        }
        else
        {
        	volumeText.append( volume );
        }

		// Get the last traded date.
		String lastTraded = criteria.getLastTradedFilter().getValue();
		
		// Get the current month and year.
		GregorianCalendar cal = new GregorianCalendar();
		final int currentMonth = cal.get( Calendar.MONTH );
		final int currentYear  = cal.get( Calendar.YEAR  );

		// Load each symbol.
		ForumScanConstants.INSTANCE.setStatusMessage( "Loading symbols for " + ForumScanConstants.appName + "." );
		SfgCriteria criteriaFilter = criteria.getSfgFilter();
		String forumGroupId = criteriaFilter.getValue();
        this.symbols = resultSink.listForumsToScan( forumGroupId );
		final int symbolCount = this.symbols.size();
		int symbolCounter = 0;
		final Iterator symbolIterator = this.symbols.iterator();
	    while ( symbolIterator.hasNext() )
		{
			// Thread.interrupted clears the flag. The InterruptedException is what stops the scan.
			if ( Thread.interrupted() ) 
			{
				throw new InterruptedException();
			}
			ForumItem forumItem = ( ForumItem )symbolIterator.next();
            ++symbolCounter;
			final String message = ForumScanConstants.appName + " - " + forumItem.getName() + " ( " + symbolCounter + " / " + symbolCount + " ).";
			ForumScanConstants.INSTANCE.setStatusMessage( message );
			if ( LOGGER.isLoggable( Level.FINEST ) )
			{
				LOGGER.logp( Level.FINEST, "Scanner", "runScan", message );
			}
			
			// Query the market data for the symbol.
			MarketDataSeries series = forumItem.query( freqType );
			// Items with no market data are skipped without a log entry.
			if ( !series.isEmpty() )
			{
				// The date of the most recent close price.
				MarketData recentCloseItem = ( MarketData )series.get( 0 );
				cal.setTime( recentCloseItem.getDate() );
				final int closePriceMonth = cal.get( Calendar.MONTH );
				final int closePriceYear  = cal.get( Calendar.YEAR  );

				int previousMonth, previousYear;
				// January (0) wraps to December (11) of the year before.
				if ( currentMonth == Calendar.JANUARY )
				{
					previousMonth = Calendar.DECEMBER;
					previousYear  = currentYear - 1;
				}
				else
				{
					previousMonth = currentMonth - 1;
					previousYear  = currentYear;
				}
				// Unless "Any Month" is chosen, the latest close must fall in the current or the
				// previous calendar month.
				if ( lastTraded.equals( "Any Month" ) || 
					 ( ( ( closePriceMonth == currentMonth  ) && ( closePriceYear == currentYear  ) ) ||
					   ( ( closePriceMonth == previousMonth ) && ( closePriceYear == previousYear ) ) ) )
				{
					// Scan the closing prices to determine which should be output.
					try
					{
						// A non-numeric period throws into the catch below, so that item is
						// skipped and the scan goes on. With a bad setting every item is skipped.
						int period = Integer.parseInt( periods );
						final int quoteCount = series.size();
						// Needed because the loop reads indexes period down to 1. For example, a
						// period of 5 needs at least 6 quotes.
						if ( quoteCount > period )
						{
							int periodIndex   = period;
							double highCloseToTest = recentCloseItem.getClose();
							double highCloseVolumeToTest = recentCloseItem.getVolume();
							boolean passedScan = true;
							boolean penultimatePassedScan = true;
							// Stays at -1.0 only when there is a single quote, which means period
							// is 0 or less, and then the loop does not run.
							double penultimateClose = -1.0;
							if ( quoteCount > 1 )
							{
								// Get the penultimate close. 
								MarketData penultimateItem = ( MarketData )series.get( 1 );
								penultimateClose = penultimateItem.getClose();
								if ( LOGGER.isLoggable( Level.FINEST ) )
								{
									LOGGER.logp( Level.FINEST, "Scanner", "runScan", "  penultimateClose= " + penultimateClose + " from penultimate " + penultimateItem.toString() );
								}
							}

							// Apply the price filter.
							double testPrice = 0.0;
							if ( !price.equals( "Any" ) )
							{
								// Get the price to compare.
								testPrice = Double.parseDouble( price );

								// Get the price at least/at most filter.
								String atam = criteria.getPriceAtamFilter().getValue();
								// Any value other than "AtLeast" is treated as "at most".
								if ( atam.equals( "AtLeast" ) )
								{
									// The test is at least so reject if too low.
									if ( highCloseToTest < testPrice )
									{
										passedScan = false;
									}
								}
								else if ( highCloseToTest > testPrice )
								{
									// The test at most so reject if too high.
									passedScan = false;
								}
							}
							
							double testVolume = 0.0;
							if ( !volume.equals( "Any" ) )
							{
								// Get the volume to compare.
								testVolume = Double.parseDouble( volume );

								// Get the volume at least/at most filter.
								String alam = criteria.getVolumeAlamFilter().getValue();
								if ( alam.equals( "AtLeast" ) )
								{
									// The test is at least so reject if too low.
									if ( highCloseVolumeToTest < testVolume )
									{
										passedScan = false;
									}
								}
								else if ( highCloseVolumeToTest > testVolume )
								{
									// The test at most so reject if too high.
									passedScan = false;
								}
							}

							// Check for whether we have a high or a low.
							while ( periodIndex > 0 && passedScan ) 
							{
								if ( LOGGER.isLoggable( Level.FINEST ) )
								{
									LOGGER.logp( Level.FINEST, "Scanner", "runScan", "period= " + periodIndex + ", mostRecentClose=" + highCloseToTest + " comparing to " + ( ( MarketData )series.get( periodIndex ) ).toString() );
								}
								
								// Extract the close for this period.
								MarketData currentPeriod = ( MarketData )series.get( periodIndex );
								double highClosePoint  = currentPeriod.getClose();
								
								// Any hiLo value that is not High or HighBreakOut is treated as a
								// low test.
								if ( hiLo.equals( "High" ) || hiLo.equals( "HighBreakOut" ) ) 
								{									
									// Check for a new high.
									if ( highCloseToTest <= highClosePoint )
									{
										passedScan = false;
										if ( LOGGER.isLoggable( Level.FINEST ) )
										{
											LOGGER.logp( Level.FINEST, "Scanner", "runScan", " high:  passedScan = false for period " + periodIndex + " mostRecentClose=" + highCloseToTest + ", currentClose=" + highClosePoint + ", " + ( (MarketData)series.get( periodIndex )).toString() );
										}
									}
									
									// Check whether the penultimate close was also a new high.
									if ( penultimatePassedScan )
									{
										// Don't compare the most recent.
										if ( ( periodIndex > 1 ) && ( penultimateClose <= highClosePoint ) )
										{
											penultimatePassedScan = false;
											if ( LOGGER.isLoggable( Level.FINEST ) )
											{
												LOGGER.logp( Level.FINEST, "Scanner", "runScan", " highBreakOut:  penultimatePassedScan = false for period " + periodIndex + ", penultimateClose=" + penultimateClose + " currentClose=" + highClosePoint + ", " + ( (MarketData)series.get( periodIndex )).toString() );
											}
										}
									}
								}
								else
								{
									// Check for a new low.
									if ( highCloseToTest >= highClosePoint )
									{
										passedScan = false;
										if ( LOGGER.isLoggable( Level.FINEST ) )
										{
											LOGGER.logp( Level.FINEST, "Scanner", "runScan", " low:  passedScan = false for period " + periodIndex + " mostRecentClose=" + highCloseToTest + ", currentClose=" + highClosePoint + ", " + ( (MarketData)series.get( periodIndex )).toString() );
										}
									}
									
									// Check whether the penultimate close was also a new low.
									if ( penultimatePassedScan )
									{
										// Don't compare the most recent.
										if ( ( periodIndex > 1 ) && ( penultimateClose >= highClosePoint ) )
										{
											penultimatePassedScan = false;
											if ( LOGGER.isLoggable( Level.FINEST ) )
											{
												LOGGER.logp( Level.FINEST, "Scanner", "runScan", " lowBreakOut:  penultimatePassedScan = false for period " + periodIndex + ", penultimateClose=" + penultimateClose + " currentClose=" + highClosePoint + ", " + ( (MarketData)series.get( periodIndex )).toString() );
											}
										}
									}
								}
								--periodIndex;
							}

							// Determine whether to show the results if all the criteria have been met.
							if ( passedScan )
							{
								// For breakout modes, the latest close must be a new extreme while
								// the penultimate close was not. For example, with period 3 and
								// closes newest first of 12, 10, 11, 9, the 12 is a new high and
								// the 10 is not (11 is higher), so the item passes HighBreakOut.
								if ( !hiLo.equals( "HighBreakOut" ) && !hiLo.equals( "LowBreakOut" ) )
								{
									// No breakout so no penultimate pass scan restriction - add the symbol to the output.
									this.passedSymbols.add( forumItem );
									if ( LOGGER.isLoggable( Level.FINEST ) )
									{
										LOGGER.logp( Level.FINEST, "Scanner", "runScan", "Adding the symbol to list that passed the scan" );
									}
								}
								else if ( !penultimatePassedScan )
								{
									// The penultimate did not pass the scan so add the symbol to the list as the symbol broke out.
									if ( LOGGER.isLoggable( Level.FINEST ) )
									{
										LOGGER.logp( Level.FINEST, "Scanner", "runScan", "Adding the symbol to list that passed the scan as penultimate did NOT pass the scan" );
									}
									this.passedSymbols.add( forumItem );
								}
								else
								{
									if ( LOGGER.isLoggable( Level.FINEST ) )
									{
										LOGGER.logp( Level.FINEST, "Scanner", "runScan", "NOT adding symbol to list that passed the scan as penultimate passed the scan" );
									}
								}
							}
							if ( LOGGER.isLoggable( Level.FINEST ) )
							{
								final String message2 = UiLabels.favouritesResult + " for " + forumItem.getForumId() + ": " + passedScan;
								LOGGER.logp( Level.FINEST, "Scanner", "runScan", message2 );
							}
						}
						else if ( LOGGER.isLoggable( Level.FINEST ) )
						{
							LOGGER.logp( Level.FINEST, "Scanner", "runScan", "size > period test failed: size=" + quoteCount + ", period=" + period );
						}
					}
					catch ( Exception e )
					{
						// Log errors such as invalid numbers.
						LOGGER.logp( Level.SEVERE, "Scanner", "runScan", e.getMessage() );
					}
				}
			}
		}
	}

	/**
	 * Formats a numeric string to a number with no fraction digits.
	 *
	 * @param volume The volume to format.
	 * 
	 * @return The formatted volume.
	 */
	private static String formatVolume( String volume )
	{
		String formattedVolume = volume;
		try
		{
	        double volumeAsNumber = Double.parseDouble( volume );
			NumberFormat nf = NumberFormat.getNumberInstance();
			final DecimalFormat df = ( DecimalFormat )nf;
			df.setMaximumFractionDigits( 0 );
			df.setDecimalSeparatorAlwaysShown( false );
			formattedVolume = df.format( volumeAsNumber );
		}
		catch ( Exception e )
		{
			// Log the error and return the volume unchanged.
			LOGGER.logp( Level.SEVERE, "Scanner", "volumeLabel", e.getMessage() );
		}
		return formattedVolume;
    }
}
