/*
 * Holds user-interface label strings as static fields. Several labels are built at class
 * initialization by joining earlier ones. Declaration order matters, because a field can only use
 * labels declared above it. The fields are not final, but a derived label is computed only once,
 * so reassigning a base label later does not change the labels built from it.
 */
package com.torrorix.ui;

public final class UiLabels
{
	public static String selectingExchange = "Selecting Exchange";
	
	public static String findFavourites = "Find Favourites";
	/**
	 * "Find Favourites Results", which feeds both favouritesResultsLabel and scrappedResults
	 * ("Scrapped Find Favourites Results").
	 */
	private static String favouritesResults = findFavourites +" Results";	 
	public static String allFavouritesResults = "All "+findFavourites +" Results";
	public static String favouritesResultsLabel = favouritesResults;
	public static String scrappedResults = "Scrapped "+favouritesResults;
	
	public static String runFavourites = "Run "+ findFavourites;

	public static String findingFavourites = "Finding Favourites";	  

	/**
	 * Gives "Finding Favourites Complete"; the next two give "Finding Favourites Result" and "Go
	 * to Finding Favourites".
	 */
	public static String favouritesComplete = findingFavourites + " Complete";
	public static String favouritesResult = findingFavourites + " Result";
	public static String goToFavourites = "Go to " + findingFavourites;
	
	public static String chartingNotes = "Charting Notes";
	public static String savedChartingNotes = "Saved " + chartingNotes; 
	public static String relatedChartingNotes = "Related Charting Notes";
	/**
	 * Gives "Profile of Saved Charting Notes", and the next line adds " For This Symbol".
	 */
	public static String profileOfChartingNotes = "Profile of "+savedChartingNotes;
	public static String profileOfChartingNotesForSymbol = profileOfChartingNotes+" For This Symbol";
	public static String listOfChartingNotes = "List of "+ savedChartingNotes;
	
	public static String dataCollection = "Data Collection";
	public static String addSymbol = "Add Symbol";
	public static String collectData = "Collect Data";
	public static String collectionStatus = "Collection Status";
	public static String dataCollectionProgress = dataCollection +" Progress";
	public static String retryUpdate = "Retry Update";
	
	public static String backToList = "Back to List";
	/**
	 * Gives "Stop Data Collection"; dataCollectionProgress above is "Data Collection Progress".
	 */
	public static String stopDataCollection = "Stop " + dataCollection;
	
	public static String addMoreNotes = "Add More Notes";
	public static String charting = "Charting";
	public static String locateFolders = "Locate Folders";
	public static String refreshFolders = "Refresh Folders";
	public static String remove = "Remove";
	public static String text = "Text";
}
