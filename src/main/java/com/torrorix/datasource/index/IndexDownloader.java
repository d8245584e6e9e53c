/*
 * Builds the component list of a market index by paging through a web service and hands it to the
 * relational database. run does the whole job on its own thread. download sets the shared
 * DownloadStatus to 50, fetchSymbols fills the symbols map page by page through parseSymbols and
 * unquote, and saveSymbols stores the map only while the status is still 50. After that, run
 * clears the posts for the index key and calls the listener, whether or not the download worked.
 * The symbols map is rebuilt on each download call, and lastSymbol is reset for each page.
 */
package com.torrorix.datasource.index;

import com.torrorix.config.AppConfig;
import com.torrorix.datasource.yahoo.BaseYahooDownloader;
import com.torrorix.datasource.yahoo.DownloadException;
import com.torrorix.datasource.yahoo.DownloadListener;
import com.torrorix.datasource.yahoo.DownloadStatus;
import com.torrorix.datasource.yahoo.EmptyResponseException;
import com.torrorix.datasource.yahoo.InstrumentDetailsDownloader;
import com.torrorix.datasource.yahoo.TempDownloadFile;
import com.torrorix.datasource.http.TextDownloader;
import com.torrorix.forum.ForumItem;
import com.torrorix.forum.StringOrderComparator;
import com.torrorix.forum.query.YahooRelationalDatabase;
import com.torrorix.codec.JavaUrlCodec;
import com.torrorix.status.PrimaryForumStatus;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Fetches the companies from the index components web page linked by the web service.
 */
public final class IndexDownloader extends BaseYahooDownloader implements Runnable {
    private static final Logger LOG = Logger.getLogger("com.torrorix.datasource.yahooIndex");
    /**
     * The companies to retrieve are from this index.
     */
    private final String indexKey, indexName;
    /**
     * The AAPL, IBM, MSFT, etc stock symbol list retrieved from the index web page.
     */
    private Map symbols;
    /**
     * Notified once, at the end of run, after both fetching and saving, even when progress holds
     * an error code.
     */
    private final DownloadListener listener;
    /**
     * Other threads can read this through getStatus while run is going: 50 marks work in progress,
     * 10 a finished save, and any other value is an error code set by one of the catches.
     */
    private DownloadStatus progress = new DownloadStatus();
    /**
     * Controls only the final status message in run; progress messages are posted either way.
     */
    private final boolean verbose;
    /**
     * The last symbol to be downloaded.
     */
    private String lastSymbol = "", lastAddedSymbol = "";

    /**
     * Creates an instance to download the index components of the given index.
     *
     * @param newIndexKey the key of the index to load its components.
     * @param newIndexDescription the description of the index.
     * @param newListener the listener to notify of the download complete status.
     */
    public IndexDownloader(final String newIndexKey,
                           final String newIndexDescription,
                           final DownloadListener newListener) {
        // The shorter constructor always posts the completion message.
        this(newIndexKey, newIndexDescription, newListener, true);
    }

    /**
     * Creates an instance to download the index components of the given index.
     *
     * @param newIndexKey the key of the index to retrieve its components.
     * @param newIndexDescription the description of the index.
     * @param newListener the listener to notify of the download complete status.
     * @param newVerbose whether to generate a message of the download status.
     */
    public IndexDownloader(final String newIndexKey,
                           final String newIndexDescription,
                           final DownloadListener newListener,
                           final boolean newVerbose) {
        indexKey = newIndexKey;
        indexName = newIndexDescription;
        listener = newListener;
        verbose = newVerbose;
    }

    /**
     * Fetches the companies from the index components web page.
     */
    @Override
    public void run() {
        String methodName = "run";
        LOG.entering("YahooIndexDetailsDownloader", methodName);
        PrimaryForumStatus.instance.setStatusMessage(
            "Starting dowloading index symbols.");
        // Runs on the calling thread, so the clear and the listener call below happen only after
        // fetching and saving have ended.
        this.download();
        PrimaryForumStatus.instance.setStatusMessage(
            "Reading index symbols.");

        // Called after download whatever its outcome, including when progress holds an error code.
        YahooRelationalDatabase.INSTANCE.clearPosts(indexKey);

        listener.onDownloadComplete();
        if (verbose) {
            PrimaryForumStatus.instance.setStatusMessage(
                    "Index symbol list completed download");
        }

        LOG.exiting("YahooIndexDetailsDownloader", methodName);
    }

    /**
     * Returns the status of the download.
     * @return the download status.
     */
    public DownloadStatus getStatus() {
        // Returns the live field, not a copy, so a caller polling it sees the status change from
        // 50 to 10 or to an error code.
        return progress;
    }

    /**
     * Downloads the list of company names from the index components web page.
     */
    private void download() {
        String methodName = "download";
        LOG.entering("YahooIndexDetailsDownloader", methodName);
        // A TreeMap keeps the collected symbols in key order. It is rebuilt on every call so that
        // symbols from an earlier run don't count toward the size cap.
        symbols = new TreeMap();
        // 50 is the in-progress marker. fetchSymbols and saveSymbols report failures through
        // progress.update, and the checks below treat any status other than 50 as a failure.
        progress.setStatus(50);
        PrimaryForumStatus.instance.setStatusMessage(
            "Starting retrieval of the symbols in " + indexName);
        fetchSymbols();
        if (progress.getStatus() == 50) {
            // lastAddedSymbol is the last new symbol, in comparator order, from the last page that
            // added anything. It is not necessarily the largest key in symbols.
            String downloadCompleteMessage =
                "Saving " + indexName + " index symbols" +
                " (size: " + symbols.size() +
                ", at: " + lastAddedSymbol + ")";
            LOG.logp(Level.INFO,"YahooIndexDetailsDownloader",
                    methodName,
                    downloadCompleteMessage);
            PrimaryForumStatus.instance.setStatusMessage(
                    downloadCompleteMessage);
            saveSymbols();
            // A failed save has already set its error code, which is kept.
            if (progress.getStatus() == 50) {
                PrimaryForumStatus.instance.setStatusMessage(
                        "Completed saving symbols for " + indexName);
                progress.setStatus(10);
            }
        } else {
            LOG.logp(Level.INFO,"YahooIndexDetailsDownloader",
                    methodName,
                    "Error retrieving index components.");
            PrimaryForumStatus.instance.setStatusMessage(
                "Error retrieving index components.");
        }
        LOG.exiting("YahooIndexDetailsDownloader", methodName);
    }

    /**
     * Downloads the list of symbols/companies from the web page.
     */
    @SuppressWarnings("unchecked")
    private void fetchSymbols() {
        final String methodName = "getData";
        LOG.entering("YahooIndexDetailsDownloader", methodName);
        TempDownloadFile tempFile = null;
        int startOffset = 0, loopCount = 1;
        // Page size and the cap both come from AppConfig. The page size also decides when a page
        // counts as short.
        final int numberOfSymbolsPerPage = AppConfig.instance.getSymbolsPerPage(),
            maxNumberOfSymbols = AppConfig.instance.getIndexSymbolListMaxSize();
        try {
            InstrumentDetailsDownloader symbolFindDownloader =
                new InstrumentDetailsDownloader(indexName);
            symbolFindDownloader.download();
            String indexCode;
            // When the name lookup fails, the index name itself is used as the code, both in the s
            // parameter and in the URL path.
            if (symbolFindDownloader.isSuccess()) {
                indexCode = symbolFindDownloader.getSymbol();
                LOG.logp(Level.FINE,
                    "YahooIndexDetailsDownloader",
                    "getDownloadSymbol", "Downloaded code for " +
                    indexName + " was : " + indexCode);
            } else {
                indexCode = indexName;
            }
            JavaUrlCodec urlCodec = JavaUrlCodec.instance;
            String indexCodeEncoded = urlCodec.encode(indexCode);
            String symbolListPrefix = AppConfig.instance.getSymbolListPrefix();
            // Only the s parameter gets the URL-encoded code; buildUrl below receives the raw
            // indexCode.
            String symbolParam = symbolListPrefix + indexCodeEncoded;
            boolean finished = false;
            // The loop stops when a page signals the end, or once symbols reaches the cap. Each
            // page is added whole, so the map can pass the cap by up to one page. With a cap of
            // 100 and 50 per page, two full pages end the loop without an error.
            while (!finished && symbols.size() < maxNumberOfSymbols) {
                StringBuilder webServiceUrlParams = new StringBuilder();
                webServiceUrlParams.append("s=" + symbolParam);
                String fields = AppConfig.instance.getIndexFields();
                webServiceUrlParams.append("&f=" + fields);
                // h carries the paging offset, which grows by one page size per request: with 50
                // per page the requests use 0, 50, 100 and so on.
                webServiceUrlParams.append("&h=" + startOffset);
                String urlParams = webServiceUrlParams.toString();
                LOG.logp(Level.FINE, "YahooIndexDetailsDownloader",
                    methodName, "urlParams with encoded _instrumentCode: " +
                    urlParams);
                // A fresh temp file is used for each page. It is closed and set to null after
                // parsing, so the finally block only closes a file left open by an exception.
                tempFile = new TempDownloadFile();
                TextDownloader downloader = new TextDownloader(
                        AppConfig.instance.getFinanceDomain(),
                        443,
                        InstrumentDetailsDownloader.buildUrl(indexCode),
                        urlParams, tempFile.getWriter());
                downloader.download();
                checkResponse(downloader);
                // Reset so that an empty or all-invalid page leaves lastSymbol empty; otherwise
                // parseSymbols sets it to the symbol of the last valid line, in file order.
                lastSymbol = "";
                Map downloadedSymbols = parseSymbols(tempFile.getReader());
                int numberOfSymbolsInLastDownloaded = downloadedSymbols.size();
                PrimaryForumStatus.instance.setStatusMessage(
                    "Retrieved symbol list at : " + startOffset);
                startOffset += numberOfSymbolsPerPage;
                LOG.logp(Level.FINE,
                    "YahooIndexDetailsDownloader", methodName,
                    "Number of symbols in last download for " +
                    indexName + " was : " + numberOfSymbolsInLastDownloaded +
                    ", last symbol downloaded " + lastSymbol);
                boolean addLast = true;
                try {
                    tempFile.close();
                    tempFile = null;
                } catch (Exception e) {
                    LOG.logp(Level.WARNING, "YahooIndexDetailsDownloader",
                        methodName, e.getMessage());
                }
                // A short page is taken as the end of the list and is still added. With 50 per
                // page, pages of 50, 50 and 20 give 120 symbols from three requests, and an empty
                // page ends the loop at once.
                if (numberOfSymbolsInLastDownloaded < numberOfSymbolsPerPage) {
                    finished = true;
                    addLast = true;
                    LOG.logp(Level.FINE, "YahooIndexDetailsDownloader",
                        methodName,
                        "Finished with 'numberOfSymbolsInLastDownloaded < " +
                        "numberOfSymbolsPerPage', adding symbols from last " +
                        "download");
                } else if (symbols.containsKey(lastSymbol)) {
                    // A full page whose last symbol is already stored is treated as a repeat of
                    // earlier data, so paging stops and the page is dropped.
                    finished = true;
                    addLast = false;
                    LOG.logp(Level.FINE, "YahooIndexDetailsDownloader",
                        methodName,
                        "Finished with '_downloadedSymbolMap.containsKey" +
                        "(_lastSymbolDownloaded)', NOT adding symbols from " +
                        "last download");
                } else if (symbols.size() >= maxNumberOfSymbols) {
                    String message =
                        "The number of symbols downloaded exceed the limit" +
                        " for the index " + indexName;
                    throw new Exception(message);
                }
                // Sorting first makes the order of additions, and so the loopCount numbering and
                // lastAddedSymbol, follow StringOrderComparator rather than HashMap order.
                if (addLast) {
                    List sortedList = new ArrayList(downloadedSymbols.keySet());
                    Collections.sort(sortedList, StringOrderComparator.INSTANCE);
                    Iterator iterator = sortedList.iterator();
                    while (iterator.hasNext()) {
                        String name = (String) iterator.next();
                        // A symbol already collected keeps its first description. loopCount counts
                        // only newly added symbols across all pages, starting at 1.
                        if (!symbols.containsKey(name)) {
                            lastAddedSymbol = name;
                            symbols.put(name, downloadedSymbols.get(name));
                            String addedSymbol = "Adding " + loopCount + ", " + name +
                                ", " + (String) downloadedSymbols.get(name);
                            LOG.logp(Level.FINE, "YahooIndexDetailsDownloader", methodName,
                                    addedSymbol);
                            ++loopCount;
                        }
                    }
                }
            }
            // An index that yields no valid symbols at all is reported as an empty response rather
            // than saved.
            if (symbols.size() == 0) {
                throw new EmptyResponseException(this);
            }
            LOG.logp(Level.FINE, "YahooIndexDetailsDownloader", methodName,
                "Number of symbols download for " +
                indexName + " was : " + symbols.size());
        } catch (DownloadException e) {
            // Each catch records its code in progress instead of rethrowing, which is how download
            // learns that fetching failed: the downloader's own code, 35 for a parse error and 30
            // for anything else.
            LOG.logp(Level.WARNING, "YahooIndexDetailsDownloader",
                methodName, e.getMessage());
            progress.update(
                e.getErrorCode(),
                e.getMessage());
        } catch (ParseException e) {
            LOG.logp(Level.SEVERE, "YahooIndexDetailsDownloader",
                methodName, e.getMessage());
            progress.update(
                35,
                e.getMessage());
        } catch (Exception e) {
            LOG.logp(Level.SEVERE, "YahooIndexDetailsDownloader",
                methodName, e.getMessage());
            progress.update(
                30,
                e.getMessage());
        } finally {
            if (tempFile != null) {
                try {
                    tempFile.close();
                } catch (Exception e) {
                    LOG.logp(Level.WARNING, "YahooIndexDetailsDownloader",
                        methodName, e.getMessage());
                }
            }
        }
        LOG.exiting("YahooIndexDetailsDownloader", methodName);
    }

    /**
     * Parses the downloaded lines into the list of stock symbols.
     * Does not add invalid lines, where a line holds a stock symbol
     * and its corresponding name.
     * @param dataReader the stream to read for the stock symbols.
     * @return the list of symbols with their respective name.
     * @throws IOException on invalid stream.
     */
    private Map parseSymbols(final BufferedReader dataReader)
        throws IOException {
        final String methodName = "verifyData";
        LOG.entering("YahooIndexDetailsDownloader", methodName);
        // Keyed by symbol, so a symbol repeated within one page keeps only its last description.
        Map result = new HashMap();
        List errorLine = new ArrayList();
        String contentLine;
        while ((contentLine = dataReader.readLine()) != null) {
            String sourceContent = contentLine.trim();
            if (LOG.isLoggable(Level.FINEST)) {
                LOG.logp(Level.FINEST, "YahooIndexDetailsDownloader", methodName,
                    "Content line: " + sourceContent);
            }
            // Lines that are blank after trimming are skipped without a log entry.
            if (sourceContent.length() > 0) {
                // Only the field after the first comma becomes the description; any further fields
                // on the line are ignored.
                StringTokenizer st = new StringTokenizer(sourceContent, ",");
                // False only when the line is made of commas alone, since any other non-blank line
                // yields at least one token.
                if (st.hasMoreTokens()) {
                    String instrumentSymbolCode = unquote(st.nextToken());
                    if (instrumentSymbolCode != null) {
                        String instrumentDescription = "";
                        if (st.hasMoreTokens()) {
                            // A quoted description holding commas comes in pieces, joined again up
                            // to its closing quote. Stored as null when it cannot be unquoted.
                            String descriptionToken = st.nextToken();
                            // For the line "BRK-B","Berkshire Hathaway, Inc." the tokenizer splits
                            // the description into "Berkshire Hathaway and Inc.". This loop joins
                            // them back with a comma before unquoting, which gives Berkshire
                            // Hathaway, Inc.
                            while (descriptionToken.startsWith("\"") && !descriptionToken.endsWith("\"") && st.hasMoreTokens()) {
                                descriptionToken += "," + st.nextToken();
                            }
                            instrumentDescription = unquote(descriptionToken);
                        } else {
                            LOG.logp(Level.WARNING, "YahooIndexDetailsDownloader",
                                methodName, "No symbol name for : " + sourceContent);
                        }
                        // A line with a symbol but no second field stores an empty description and
                        // still counts as valid.
                        result.put(instrumentSymbolCode, instrumentDescription);
                        // fetchSymbols checks this last symbol, in file order, against the symbols
                        // it has already stored to spot a repeated page.
                        lastSymbol = instrumentSymbolCode;
                    } else {
                        LOG.logp(Level.SEVERE, "YahooIndexDetailsDownloader",
                                methodName,
                                "Invalid line, no symbol : " + sourceContent);
                    }
                } else {
                    LOG.logp(Level.SEVERE, "YahooIndexDetailsDownloader",
                        methodName,
                        "Invalid line, no ',' separator : " + sourceContent);
                }
            }
        }
        LOG.exiting("YahooIndexDetailsDownloader", methodName);
        return result;
    }

    /**
     * Returns null for tokens shorter than two characters or without a quote at both ends, and
     * callers treat null as invalid; "MSFT" in quotes gives MSFT.
     */
    private static String unquote(String source) {
        final String methodName = "removeQuotes";
        String result = null;
        // A lone quote character is rejected here. Otherwise it would pass both quote checks, and
        // substring(1, 0) would throw.
        if (source.length() < 2) {
            LOG.logp(Level.SEVERE, "YahooIndexDetailsDownloader", methodName,
                    "Invalid token, less than 2 long : " + source);
        } else {
            // Strips the first and last character when both ends are quoted.
            if (source.startsWith("\"", 0) && source.endsWith("\"")) {
                result = source.substring(1, source.length() - 1);
            } else {
                LOG.logp(Level.SEVERE, "YahooIndexDetailsDownloader", methodName,
                        "Invalid token, missing quotes at start & end : " +
                        source);
            }
        }
        return result;
    }

    /**
     * Saves the current list of stock symbol/companies.
     */
    @SuppressWarnings("unchecked")
    private void saveSymbols() {
        String methodName = "saveData";
        LOG.entering("YahooIndexDetailsDownloader", methodName);
        try {
            // Maps every forum item by name for updateSecurityList; if two items share a name, the
            // one listed later wins.
            Map map = new HashMap();
            List items = YahooRelationalDatabase.INSTANCE.listAllForumItems();
            Iterator itr = items.iterator();
            while (itr.hasNext()) {
                ForumItem next = (ForumItem) itr.next();
                map.put(next.getName(), next);
            }
            // Passes the whole TreeMap collected across all pages, not only the last page.
            YahooRelationalDatabase.INSTANCE.updateSecurityList(
                indexKey, symbols, PrimaryForumStatus.instance, map);
        } catch (Exception e) {
            LOG.logp(Level.SEVERE, "YahooIndexDetailsDownloader",
                methodName, e.getMessage());
            // Code 30 replaces the 50, so download skips its completion message and leaves this
            // error in progress.
            progress.update(
                30,
                e.getMessage());
        }
        LOG.exiting("YahooIndexDetailsDownloader", methodName);
    }
}
