/*
 * Loads the program's settings once, when the class is first used, into the single shared object
 * held in the static field instance, and serves them through getters. The constructor takes the
 * config folder from the CONFIG_DIR system property and merges five key=value files into one
 * Properties table with loadProperties. loadSettings then copies each required key into a typed
 * field through the getProperty, getIntProperty, getLongProperty and getBooleanProperty helpers. A
 * missing file, a missing key or an unparsable number clears the valid flag and records a message
 * instead of throwing, so callers should check isValid and getErrorMessage before trusting the
 * other getters.
 */
package com.torrorix.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Properties;

/**
 * Final, with a private constructor, so the only object is the one the static field at the end of
 * the class creates.
 */
public final class AppConfig {

    /**
     * Merged table of every key read from the config files, where a later file replaces an earlier
     * file's value for the same key. It stays null when CONFIG_DIR is absent, which is why the
     * constructor skips all loading in that case.
     */
    private Properties properties;
    private String configDir;
    /**
     * Holds only the most recent failure message, since a later failure overwrites an earlier one.
     * It starts empty, so a valid config reports an empty string rather than null.
     */
    private String errorMessage = "";
    /**
     * Starts true and is only ever cleared, never set back, so one failure anywhere during loading
     * leaves the whole config marked invalid.
     */
    private boolean valid = true;
    /**
     * Compile-time constants, so they have their values before the static instance at the bottom
     * of the class is built.
     */
    static final String CONTROLLER_NAME = "controller";
    static final String IMAGES_DIR = "images";

    private String variant;
    private String host;
    /**
     * Must be positive, because loadSettings rejects zero or negative values before going on.
     */
    private int portNumber;
    private String temporaryFilesDir;
    private String temporaryFilesUrl;
    private String etcDir;
    private String logDir;
    private String logFileName;
    private String yahooLogFileName;
    private String dateTimeStampFormat;
    private String indexDir;
    private String journalDir;
    private String journalThreadDir;
    private String journalPostDir;
    private String scanDir;
    private String symbolsDir;
    private String yahooDir;
    private String httpProtocol;
    private String historicalDownloadDomain;
    private String financeDomain;
    private String symbolLookup;
    private String historicalDownloadRelativeUrl;
    private String quoteRelativeUrl;
    private String shortNameSymbolPattern;
    private String crumbPattern;
    private String unicodePatternCodePoint;
    private int maxShortNameLength;
    private int maxCrumbLength;
    private int delayBetweenDataRequests;
    private String internetConnectionTestSecurity;
    private String usDownloadSuffix;
    private boolean fullUsDownloadInOneRequest;
    /**
     * Works with fullDownloadMonthsToRequest: getDownloadMonthsPerRequest returns the smaller of
     * the two.
     */
    private int downloadMaxMonthsPerRequest;
    private int fullDownloadMonthsToRequest;
    private int daysPastTodayForToDate;
    private int downloadMaxMonthsToLookBack;
    private String downloadDateFormat;
    private int symbolsPerPage;
    private int indexSymbolListMaxSize;
    private String symbolListPrefix;
    private String indexFields;
    private String excludeDirectoryNames;
    private String excludeDirectoryNameSeparator;
    private String excludeRoots;
    private String browser;
    private String defaultBrowser;
    /**
     * Read with getLongProperty, so unlike the other numeric settings it may go beyond the int
     * range.
     */
    private long browserCacheMaxAge;
    private String programRootDir;

    /** The root folder for the temporary files and log folders */
    private String commonAppDataRootDir;
    private String resourceRootDir;
    /**
     * Base of every data folder path, reached through getYahooDataRoot by getIndexPath,
     * getJournalPath and the other data path getters.
     */
    private String dataRootDir;
    private String userHomeDir;

    private String databaseName;
    private String helpFile;
    private String faqFile;
    private String helpChartingOptionsAnchor;
    private String helpChartingToolsAnchor;
    private String helpYahooDownloadingAnchor;
    private String detailFile;

    /**
     * Each flag is true only when its setting is y or Y; see getBooleanProperty.
     */
    private boolean metaReadForumsOnStartup;
    private boolean yahooReadForumsOnStartup;

    private String format;
    private String version;
    private String siteDomain;
    private String latestVersionFile;
    private int latestVersionCheckFrequencySecs;
    private int clearTempInitialDelaySecs;
    private int clearTempMaxAgeSecs;
    private int exitDelayMillis;
    private int connectTimeoutSecs;
    private int readTimeoutSecs;

    private String serverWindowTitle;
    private String downloadPage;
    private String feedbackPage;

    /**
     * Runs once, during class initialization. System.getProperty reads a JVM system property, for
     * example one passed as -DCONFIG_DIR=... on the command line. When it is absent, no file is
     * read and every setting field keeps its default of null, zero or false.
     */
    private AppConfig() {
        configDir = System.getProperty("CONFIG_DIR");
        if (configDir == null) {
            errorMessage = "no CONFIG_DIR environment variable";
            valid = false;
        } else {
            properties = new Properties();
            String fileName = configDir + File.separatorChar + "getcharting_install.properties";
            fileName = fileName.replace('/', File.separatorChar);
            // Order matters, because each file's keys replace same-named keys from the files
            // before it, so a key in the help file wins over the same key in the general file. A
            // missing file marks the config invalid, but the remaining files are still read.
            loadProperties("getcharting_general.properties");
            loadProperties("getcharting_install.properties");
            loadProperties("getcharting_yahoo.properties");
            loadProperties("getcharting_meta.properties");
            loadProperties("getcharting_help.properties");
            // Runs even when a file failed to load, so errorMessage may end up holding a
            // missing-property message from here instead of the file error.
            loadSettings();
        }
    }

    public final String getVariant() {
        return variant;
    }

    /**
     * Get the directory containing the config files.
     * 
     */
    public final String getConfigDir() {
        return configDir;
    }

    /**
     * Set to the error message if there is a problem
     * 
     */
    public final String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Set to false if the config settings failed to get set.
     * 
     */
    public final boolean isValid() {
        return valid;
    }

    public static String getControllerName() {
        return CONTROLLER_NAME;
    }

    /**
     * Get the base path, built from the version.
     * 
     */
    public final String getBasePath() {
        // For example, a version of 2.1 gives /2.1/. Both URL getters below build on it.
        return "/" + version + "/";
    }

    /**
     * Get the base URL needed for calling the server.
     * 
     */
    public final String getBaseUrl() {
        return "http://" + host + ':' + portNumber + getBasePath();
    }

    public final String getIndexUrl() {
        return getBaseUrl() + "index.html";
    }

    /**
     * Get the port used by the server.
     * 
     */
    public final int getPortNumber() {
        return portNumber;
    }

    public final String getTemporaryFilesPath() {
        // Joins the common app data root and the temporary folder name with the platform
        // separator, so root R and folder temp give R/temp on a slash-separated system. If loading
        // stopped before either field was set, the text null appears in the path.
        return commonAppDataRootDir + File.separatorChar + temporaryFilesDir;
    }

    public final String getTemporaryFilesUrl() {
        return temporaryFilesUrl;
    }

    /**
     * Get the root directory for storing log files in.
     * 
     */
    public final String getLogDirPath() {
        // Follows the same joining rule as getTemporaryFilesPath, under the same root.
        return commonAppDataRootDir + File.separatorChar + logDir;
    }

    public final String getLogFileName() {
        return logFileName;
    }

    public final String getYahooLogFileName() {
        return yahooLogFileName;
    }

    public final String getDateTimeStampFormat() {
        return dateTimeStampFormat;
    }

    /**
     * Returns the same value as getConfigDir.
     */
    public final String getConfigRoot() {
        return configDir;
    }

    public final String getIndexPath() {
        return getYahooDataRoot() + File.separatorChar + indexDir;
    }

    public final String getJournalPath() {
        return getYahooDataRoot() + File.separatorChar + journalDir;
    }

    public final String getJournalThreadPath() {
        return getYahooDataRoot() + File.separatorChar + journalThreadDir;
    }

    public final String getJournalPostPath() {
        return getYahooDataRoot() + File.separatorChar + journalPostDir;
    }

    public final String getScanPath() {
        return getYahooDataRoot() + File.separatorChar + scanDir;
    }

    public final String getSymbolsPath() {
        return getYahooDataRoot() + File.separatorChar + symbolsDir;
    }

    /**
     * Not public as only its subfolders are visible -
     * getIndexPath, getJournalPath etc.
     * 
     */
    private String getYahooDataRoot() {
        // Joins dataRootDir and yahooDir with the platform separator. Only the public path getters
        // above expose it, each adding its own sub-folder.
        return dataRootDir + File.separatorChar + yahooDir;
    }

    public final String getHttpProtocol() {
        return httpProtocol;
    }

    public final String getHistoricalDownloadDomain() {
        return historicalDownloadDomain;
    }

    public final String getFinanceDomain() {
        return financeDomain;
    }

    public static String getFinanceServiceName() {
        return "Yahoo! Finance";
    }

    /**
     * Get the HTML link to the finance domain.
     * 
     */
    public final String getFinanceLinkHtml() {
        String url = "http://" + financeDomain;
        return "<a href=\"" + url + "\" target=\"yahoo_finance_domain\">" + getFinanceServiceName() + "</a>";
    }

    public final String getSymbolLookup() {
        return symbolLookup;
    }

    public final String getHistoricalDownloadRelativeUrl() {
        return historicalDownloadRelativeUrl;
    }

    public final String getQuoteRelativeUrl() {
        return quoteRelativeUrl;
    }

    public final String getShortNameSymbolPattern() {
        return shortNameSymbolPattern;
    }

    /**
     * Get the pattern used to find the crumb.
     * 
     */
    public final String getCrumbPattern() {
        return crumbPattern;
    }

    public final String getUnicodePatternCodePoint() {
        return unicodePatternCodePoint;
    }

    public final int getMaxShortNameLength() {
        return maxShortNameLength;
    }

    public final int getMaxCrumbLength() {
        return maxCrumbLength;
    }

    /**
     * The delay between Yahoo data requests.
     * 
     */
    public final int getDelayBetweenDataRequests() {
        return delayBetweenDataRequests;
    }

    public final String getInternetConnectionTestSecurity() {
        return internetConnectionTestSecurity;
    }

    /**
     * Get the suffix used for US download requests.
     * 
     */
    public final String getUsDownloadSuffix() {
        return usDownloadSuffix;
    }

    /**
     * Get whether or not to download a full US history in one request.
     * 
     */
    public final boolean isFullUsDownloadInOneRequest() {
        return fullUsDownloadInOneRequest;
    }

    /**
     * Get the number of months to download per request: the smaller of the
     * maximum months per request and the full download months to request.
     * 
     */
    public final int getDownloadMonthsPerRequest() {
        // With a maximum of 12 months per request and a full download of 60 months, this returns
        // 12. If a full download were only 6 months it would return 6, so one request never asks
        // for more months than a full download needs.
        return downloadMaxMonthsPerRequest < fullDownloadMonthsToRequest ? downloadMaxMonthsPerRequest
                : fullDownloadMonthsToRequest;
    }

    /**
     * The number of months to request data for when doing a full history
     * download.
     * 
     */
    public final int getFullDownloadMonthsToRequest() {
        return fullDownloadMonthsToRequest;
    }

    /**
     * The number of days past today's date used for the to-date of a request.
     * 
     */
    public final int getDaysPastTodayForToDate() {
        return daysPastTodayForToDate;
    }

    /**
     * Get the maximum number of months to look back for data.
     * 
     */
    public final int getDownloadMaxMonthsLookBack() {
        return downloadMaxMonthsToLookBack;
    }

    /**
     * Get the date format used for requesting data.
     * 
     */
    public final String getDownloadDateFormat() {
        return downloadDateFormat;
    }

    /**
     * Get the number of symbols to be displayed per page.
     * 
     */
    public final int getSymbolsPerPage() {
        return symbolsPerPage;
    }

    /**
     * Get the maximum size of the index symbol list.
     * 
     */
    public final int getIndexSymbolListMaxSize() {
        return indexSymbolListMaxSize;
    }
    
    /**
     * Get the prefix used for index symbol lists.
     * 
     */
    public final String getSymbolListPrefix() {
        return symbolListPrefix;
    }

    /**
     * Get the list of fields used in index files.
     * 
     */
    public final String getIndexFields() {
        return indexFields;
    }

    public final String getExcludeDirectoryNames() {
        return excludeDirectoryNames;
    }

    public final String getExcludeDirectoryNameSeparator() {
        return excludeDirectoryNameSeparator;
    }

    public final String getExcludeRoots() {
        return excludeRoots;
    }

    public final String getHelpFile() {
        return helpFile;
    }

    public final String getHelpChartingOptionsAnchor() {
        return helpChartingOptionsAnchor;
    }

    public final String getHelpChartingToolsAnchor() {
        return helpChartingToolsAnchor;
    }

    public final String getHelpYahooDownloadingAnchor() {
        return helpYahooDownloadingAnchor;
    }

    public final String getFaqFile() {
        return faqFile;
    }

    public final boolean isMetaReadForumsOnStartup() {
        return metaReadForumsOnStartup;
    }

    public final boolean isYahooReadForumsOnStartup() {
        return yahooReadForumsOnStartup;
    }

    /** The configured web browser */
    public final String getBrowser() {
        return browser;
    }

    public final String getDefaultBrowser() {
        return defaultBrowser;
    }

    /**
     * Get the browser cache max-age.
     * 
     */
    public final long getBrowserCacheMaxAge() {
        return browserCacheMaxAge;
    }

    /**
     * Get site URL.
     * 
     */
    public final String getSiteUrl() {
        return "http://" + siteDomain + '/';
    }

    /** Get the URL for the download page */
    public final String getDownloadPageUrl() {
        return getSiteUrl() + downloadPage;
    }

    /** Get the URL for the feedback page */
    public final String getFeedbackPageUrl() {
        return getSiteUrl() + feedbackPage;
    }

    /**
     * Get the site domain.
     * 
     */
    public final String getSiteDomain() {
        return siteDomain;
    }

    public final String getLatestVersionFile() {
        return latestVersionFile;
    }

    public final int getLatestVersionCheckFrequencySecs() {
        return latestVersionCheckFrequencySecs;
    }

    public final String getUserHomeDir() {
        return userHomeDir;
    }

    public final String getDatabaseName() {
        return databaseName;
    }

    public static String getImagesDirName() {
        return IMAGES_DIR;
    }

    public final String getCommonScriptsPath() {
        // These script, style and image paths are fixed and not taken from the config files. They
        // are joined with forward slashes because they are URL paths, not file paths.
        return "scripts" + "/common-scripts.js";
    }

    public final String getProgressRequestsScriptPath() {
        return "scripts" + "/progress-requests.js";
    }

    public final String getCommonStylesPath() {
        return "css" + "/common-styles.css";
    }

    public final String getTopMenuImagesPath() {
        // Relative URL path under the images folder, built from the same IMAGES_DIR constant that
        // getImagesDirName returns.
        return IMAGES_DIR + "/topmenu";
    }

    public final int getConnectTimeoutSecs() {
        return connectTimeoutSecs;
    }

    public final int getReadTimeoutSecs() {
        return readTimeoutSecs;
    }

    public final int getClearTempInitialDelaySecs() {
        return clearTempInitialDelaySecs;
    }

    public final int getClearTempMaxAgeSecs() {
        return clearTempMaxAgeSecs;
    }

    public final String getFormat() {
        return format;
    }

    public final String getVersion() {
        return version;
    }

    public final String getResourceRootDir() {
        return resourceRootDir;
    }

    public final int getExitDelayMillis() {
        return exitDelayMillis;
    }

    public final String getServerWindowTitle() {
        return serverWindowTitle;
    }

    public final String getVariantAndVersion() {
        // Joins variant and version with a colon, so a variant of pro and a version of 2.1 give
        // pro:2.1.
        return variant + ':' + version;
    }

    /**
     * Reads one file from the config folder by its own simple rules rather than Properties.load:
     * each line is trimmed, split at its first equals sign, and stored as a key and a value in the
     * shared table.
     */
    private void loadProperties(String fileName) {
        // Load properties file
        FileReader fr = null;
        BufferedReader br = null;
        String fullFileName = configDir + File.separatorChar + fileName;
        // Lets a file name use forward slashes as folder separators on any platform.
        fullFileName = fullFileName.replace('/', File.separatorChar);
        try {
            File f = new File(fullFileName);
            // A missing file goes through the same catch block as a read error, so it clears valid
            // and sets errorMessage without stopping the constructor.
            if (f.exists()) {
                fr = new FileReader(f);
                br = new BufferedReader(fr);
                String line;
                while ((line = br.readLine()) != null) {
                    // Only the whole line is trimmed, so keys must have no space before the equals
                    // sign. The line a = b stores the key "a " with a trailing space, which no
                    // lookup for a will find, while the value's leading space is removed later by
                    // getProperty.
                    line = line.trim();
                    int eqPos = line.indexOf('=');
                    // Lines with no equals sign, or with one as the first character, are skipped.
                    // A comment line holding an equals sign later on is stored under a key that
                    // starts with the comment character, and getProperty never asks for such a
                    // key.
                    if (eqPos > 0) {
                        String propName = line.substring(0, eqPos);
                        // Nothing is stored when nothing follows the equals sign. An empty setting
                        // therefore makes getProperty fail with a missing-property message, and a
                        // later file's empty value leaves an earlier file's value in place.
                        if (eqPos + 1 < line.length()) {
                            String propValue = line.substring(eqPos + 1, line.length());
                            properties.setProperty(propName, propValue);
                        }
                    }
                }
            } else {
                throw new Exception("ForumConfig.init: no config file \"" + fileName + "\"");
            }
        } catch (Exception ex) {
            valid = false;
            errorMessage = ex.getMessage();
            System.out.println(ex.getMessage());
        } finally {
            // Each close is tried on its own and its errors are ignored, so a close failure cannot
            // replace a failure message set above.
            if (br != null) {
                try {
                    br.close();
                } catch (Exception close) {
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (Exception close) {
                }
            }
        }
    }

    /**
     * Copies every required key into its field in a fixed order. The first missing or bad value
     * throws, and the catch records its message. Every field after that point keeps its default,
     * so one bad key near the top leaves most getters returning null or zero.
     */
    private void loadSettings() {
        // Values read without being stored are only checked to be present
        try {
            variant = getProperty("getcharting.application.variant");
            host = getProperty("getcharting.host");
            portNumber = getIntProperty("getcharting.portNumber");
            // Zero or a negative port is rejected here, because getBaseUrl puts the number
            // straight into the server URL.
            if (portNumber <= 0) {
                valid = false;
                throw new Exception("portNumber <=0 ");
            }
            temporaryFilesDir = getProperty("getcharting.temporaryFiles.dir");
            temporaryFilesUrl = getProperty("getcharting.temporaryFiles.url");
            getProperty("getcharting.servlets.dir");
            etcDir = getProperty("getcharting.etc.dir");
            logDir = getProperty("getcharting.log.dir");
            logFileName = getProperty("getcharting.log.fileName");
            yahooLogFileName = getProperty("getcharting.log.yahoo.fileName");
            dateTimeStampFormat = getProperty("getcharting.log.dateTimeStampFormat");
            indexDir = getProperty("getcharting.index.dir");
            journalDir = getProperty("getcharting.journal.dir");
            journalThreadDir = getProperty("getcharting.journal.thread.dir");
            journalPostDir = getProperty("getcharting.journal.post.dir");
            scanDir = getProperty("getcharting.scan.dir");
            symbolsDir = getProperty("getcharting.symbols.dir");
            yahooDir = getProperty("getcharting.yahoo.dir");
            getProperty("getcharting.meta.dir");
            httpProtocol = getProperty("getcharting.yahoo.httpProtocol");
            historicalDownloadDomain = getProperty("getcharting.yahoo.historicalDownloadDomain");
            financeDomain = getProperty("getcharting.yahoo.financeDomain");
            symbolLookup = getProperty("getcharting.yahoo.symbolLookup");
            getProperty("getcharting.yahoo.exchanges");
            historicalDownloadRelativeUrl = getProperty("getcharting.yahoo.historicalDownloadRelativeURL");
            quoteRelativeUrl = getProperty("getcharting.yahoo.quoteRelativeURL");
            shortNameSymbolPattern = getProperty("getcharting.yahoo.shortNameSymbolPattern");
            crumbPattern = getProperty("getcharting.yahoo.crumbPattern");
            unicodePatternCodePoint = getProperty("getcharting.yahoo.unicodePatternCodePoint");
            maxShortNameLength = getIntProperty("getcharting.yahoo.maxShortNameLength");
            maxCrumbLength = getIntProperty("getcharting.yahoo.maxCrumbLength");
            getProperty("getcharting.yahoo.quoteFields");
            getProperty("getcharting.yahoo.quoteNA");
            getProperty("getcharting.yahoo.quoteIgnoreNASuffixList");
            delayBetweenDataRequests = getIntProperty("getcharting.yahoo.delayBetweenDataRequests");
            internetConnectionTestSecurity = getProperty("getcharting.yahoo.internetConnectionTestSecurity");
            usDownloadSuffix = getProperty("getcharting.yahoo.USDownloadSuffix");
            fullUsDownloadInOneRequest = getBooleanProperty("getcharting.yahoo.fullUSDownloadInOneRequest");
            downloadMaxMonthsPerRequest = getIntProperty("getcharting.yahoo.downloadMaxMonthsPerRequest");
            fullDownloadMonthsToRequest = getIntProperty("getcharting.yahoo.fullDownloadMonthsToRequest");
            daysPastTodayForToDate = getIntProperty("getcharting.yahoo.daysPastTodayForToDate");
            downloadMaxMonthsToLookBack = getIntProperty("getcharting.yahoo.downloadMaxMonthsToLookBackForData");
            downloadDateFormat = getProperty("getcharting.yahoo.downloadDateFormat");
            symbolsPerPage = getIntProperty("getcharting.yahoo.index.numberOfSymbolsPerPage");
            indexSymbolListMaxSize = getIntProperty("getcharting.yahoo.index.indexSymbolListMaxSize");
            symbolListPrefix = getProperty("getcharting.yahoo.index.symbolListPrefix");
            indexFields = getProperty("getcharting.yahoo.index.fields");
            getIntProperty("getcharting.file.saveRetryAttempts");
            getIntProperty("getcharting.file.saveRetryInterval");
            excludeDirectoryNames = getProperty("getcharting.file.locate.excludeDirectoryNames");
            excludeDirectoryNameSeparator = getProperty("getcharting.file.locate.excludeDirectoryNameSeparator");
            excludeRoots = getProperty("getcharting.file.locate.excludeRoots");
            browser = getProperty("getcharting.browser");
            defaultBrowser = getProperty("getcharting.browser.default");
            browserCacheMaxAge = getLongProperty("getcharting.browser.cache.max-age");
            programRootDir = getProperty("getcharting.programRoot.dir");
            commonAppDataRootDir = getProperty("getcharting.commonAppDataRoot.dir");
            resourceRootDir = getProperty("getcharting.resourceRoot.dir");
            dataRootDir = getProperty("getcharting.dataRoot.dir");
            userHomeDir = getProperty("getcharting.user.home.dir");
            databaseName = getProperty("getcharting.database.name");
            helpFile = getProperty("getcharting.help.file");
            faqFile = getProperty("getcharting.faq.file");
            helpChartingOptionsAnchor = getProperty("getcharting.help.file.anchor.chartingOptions");
            helpChartingToolsAnchor = getProperty("getcharting.help.file.anchor.chartingTools");
            helpYahooDownloadingAnchor = getProperty("getcharting.help.file.anchor.yahooDownloading");
            detailFile = getProperty("getcharting.detail.file");
            metaReadForumsOnStartup = getBooleanProperty("getcharting.meta.readForumsOnStartup");
            yahooReadForumsOnStartup = getBooleanProperty("getcharting.yahoo.readForumsOnStartup");
            format = getProperty("getcharting.format");
            version = getProperty("getcharting.version");
            siteDomain = getProperty("getcharting.url");
            latestVersionFile = getProperty("getcharting.latestVersion.file");
            latestVersionCheckFrequencySecs = getIntProperty("getcharting.latestVersion.checkFrequencySecs");
            clearTempInitialDelaySecs = getIntProperty("getcharting.clearTemporaryFiles.initialDelaySecs");
            clearTempMaxAgeSecs = getIntProperty("getcharting.clearTemporaryFiles.maxAgeOfFiles");
            exitDelayMillis = getIntProperty("getcharting.exit.delayMilliSecs");
            connectTimeoutSecs = getIntProperty("getcharting.urlConnection.connectTimeoutSecs");
            readTimeoutSecs = getIntProperty("getcharting.urlConnection.connectTimeoutSecsAlt");
            serverWindowTitle = getProperty("getcharting.server.window.title");
            downloadPage = getProperty("getcharting.site.downloadPage");
            feedbackPage = getProperty("getcharting.site.feedbackPage");
            getIntProperty("getcharting.lotserver.lots.initialZipFileCheckDelaySecs");
            getIntProperty("getcharting.lotserver.lots.zipFileCheckIntervalDelaySecs");
            getProperty("getcharting.lotserver.subDomain");
            getProperty("getcharting.lotserver.lots.dir");
            // Turns forward slashes in the post folder name, such as journal/post, into the
            // platform separator, so getJournalPostPath gives a native path. It runs last, so it
            // is skipped when any earlier key failed.
            journalPostDir = journalPostDir.replace('/', File.separatorChar);
        } catch (Exception ex) {
            valid = false;
            errorMessage = ex.getMessage();
            System.out.println(ex.getMessage());
        }
    }

    /**
     * Fails through getProperty when the key is missing. It also fails when Integer.parseInt
     * rejects the text, such as 12.5 or a number beyond the int range, by rethrowing that
     * NumberFormatException, whose message then becomes errorMessage.
     */
    private int getIntProperty(String propertyName) throws Exception {
        int result;
        String value = getProperty(propertyName);
        if (value == null || value.length() == 0) {
            valid = false;
            throw new Exception("No value for Int property: " + propertyName);
        } else {
            try {
                result = Integer.parseInt(value);
            } catch (Exception e) {
                valid = false;
                throw e;
            }
        }
        return result;
    }

    /**
     * Follows the same rules as getIntProperty but uses Long.parseLong, so values up to the long
     * range are accepted.
     */
    private long getLongProperty(String propertyName) throws Exception {
        long result;
        String value = getProperty(propertyName);
        if (value == null || value.length() == 0) {
            valid = false;
            throw new Exception("No value for Long property: " + propertyName);
        } else {
            try {
                result = Long.parseLong(value);
            } catch (Exception e) {
                valid = false;
                throw e;
            }
        }
        return result;
    }

    /**
     * Every typed helper goes through this single lookup. A key absent from all loaded files
     * clears valid and throws with the key name in the message. A present value comes back with
     * surrounding spaces removed, so portNumber= 8080 yields 8080.
     */
    private String getProperty(String propertyName) throws Exception {
        String result;
        final String message = "Failed to find property: " + propertyName;
        if (properties.containsKey(propertyName)) {
            result = properties.getProperty(propertyName);
            if (result != null) {
                result = result.trim();
            }
        } else {
            valid = false;
            throw new Exception(message);
        }
        return result;
    }

    /**
     * Any non-empty value other than y or Y gives false rather than an error, so true and yes both
     * read as false.
     */
    private boolean getBooleanProperty(String propertyName) throws Exception {
        String value = getProperty(propertyName);
        boolean result;
        if (value == null || value.length() == 0) {
            valid = false;
            throw new Exception("No value for Boolean property: " + propertyName);
        } else {
            result = value.toUpperCase().equals("Y");
        }
        return result;
    }

    /**
     * Built during class initialization. A missing file, a missing key or a bad number is recorded
     * in the object rather than thrown, so loading the class itself does not fail on a bad config.
     */
    public static final AppConfig instance = new AppConfig();
}
