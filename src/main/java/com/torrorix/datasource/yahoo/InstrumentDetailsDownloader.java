package com.torrorix.datasource.yahoo;

import com.torrorix.codec.JavaUrlCodec;
import com.torrorix.config.AppConfig;
import com.torrorix.datasource.http.TextDownloader;
import com.torrorix.forum.StringOrderComparator;

import lombok.SneakyThrows;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Downloads details about an instrument.
 *
 */

public final class InstrumentDetailsDownloader {

    /**
     * Setup logging.
     */
    private static final Logger logger = Logger.getLogger("com.torrorix.datasource.yahoo");

    private final String requestedSymbol;
    private String resolvedSymbol;
    private String symbol;
    private String shortName;
    private String crumb;
    private boolean success;
    private TextDownloader connection;
    private String errorMessage;

    public InstrumentDetailsDownloader(String symbol) {
        this.requestedSymbol = symbol;
        this.symbol = "";
        this.shortName = "";
        this.success = false;
        this.connection = null;
        this.errorMessage = "";
    }

    public final String getResolvedSymbol() {
        return this.resolvedSymbol;
    }

    public final String getSymbol() {
        return this.symbol;
    }

    public final String getShortName() {
        return this.shortName;
    }

    public final String getCrumb() {
        return this.crumb;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    public final String getErrorMessage() {
        return this.errorMessage;
    }

    @SneakyThrows
    public final TextDownloader getConnection() {
        if (this.connection == null) {
            throw new Exception("Connection not created");
        }
        return this.connection;
    }

    /**
     * Downloads the instrument details and parses the response.
     */
    public final void download() {

        logger.entering("YahooInstrumentDetailsDownloader", "getData");

        TempDownloadFile tempFile = null;

        try {

            final String url = buildUrl(requestedSymbol);
            tempFile = new TempDownloadFile();
            final PrintWriter writer = tempFile.getWriter();

            this.connection = new TextDownloader(AppConfig.instance.getFinanceDomain(), 443, url, null, writer);

            // download from Yahoo
            this.connection.download();

            if (this.connection.isCompleted()) {
                parseResponse(tempFile.getReader());
                this.success = true;
            }
        } catch (Exception e) {
            this.errorMessage = e.getMessage();
            logger.logp(Level.SEVERE, "YahooInstrumentDetailsDownloader", "getData", e.getMessage());
        } finally {
            if (tempFile != null) {
                try {
                    tempFile.close();
                } catch (Exception e) {
                    logger.logp(Level.WARNING, "YahooInstrumentDetailsDownloader", "getData", e.getMessage());
                }
            }
            logger.exiting("YahooInstrumentDetailsDownloader", "getData");
        }
    }

    // ////////////////////////////////
    // public static Methods
    // ////////////////////////////////

    /**
     * Get the host name.
     * 
     * @return host name
     */
    public static String getHost() {
        return AppConfig.instance.getFinanceDomain();
    }

    /**
     * Build and return the URL.
     * 
     * @return URL
     */

    public static String buildUrl(final String symbol) {

        final String encodedSymbol = JavaUrlCodec.instance.encode(symbol);

        String urlStringFormat = AppConfig.instance.getQuoteRelativeUrl();
        logger.logp(Level.FINEST, "YahooInstrumentDetailsDownloader", "urlString", "urlStringFormat=" + urlStringFormat + ", encodedSymbol=" + encodedSymbol );

        final String urlString = String.format(urlStringFormat, encodedSymbol, encodedSymbol);
        logger.logp(Level.FINEST, "YahooInstrumentDetailsDownloader", "urlString", "urlString=" + urlString);

        return urlString;
    }

    // ////////////////////////////////
    // private Methods
    // ////////////////////////////////

    /**
     * Analyse the response to get parameters.
     */
    private boolean parseResponse(BufferedReader reader) throws IOException {

        String line = null;
        String symbol = null;
        String shortName = null;
        String crumb = null;

        final Pattern symbolPattern = Pattern.compile(AppConfig.instance.getShortNameSymbolPattern());
        final Pattern crumbPattern = Pattern.compile(AppConfig.instance.getCrumbPattern());

        try {

            while ((shortName == null || crumb == null) && (line = reader.readLine()) != null) {

                if (shortName == null) {
                    shortName = checkShortNameMatch(line, symbolPattern);
                    if (shortName != null) {
                        symbol = this.requestedSymbol.toUpperCase();
                        logger.logp(Level.FINEST, "YahooInstrumentDetailsDownloader", "parseResponse", "shortName=" + shortName);
                    }
                }
                if (crumb == null) {
                    crumb = checkMatch(line, crumbPattern, AppConfig.instance.getMaxCrumbLength());
                    if (crumb != null) {
                        logger.logp(Level.FINEST, "YahooInstrumentDetailsDownloader", "parseResponse", "crumb=" + crumb);
                    }
                }
            }

            if (shortName == null) {
                shortName = this.requestedSymbol.toUpperCase();
                symbol = this.requestedSymbol.toUpperCase();
            }
        } catch (Exception e) {
            logger.logp(Level.SEVERE, "YahooInstrumentDetailsDownloader", "parseResponse", e.getMessage());
            throw e;
        }

        final String actualSymbol = cleanString(symbol);
        final String actualShortName = cleanString(shortName);
        final String actualCrumb = crumb == null ? null : cleanString(crumb);
        cleanString("MY\\u002FWUCUZz0W\\u003f");
        logger.logp(Level.FINEST, "YahooInstrumentDetailsDownloader", "parseResponse", "symbol=" + actualSymbol + ", shortName=" + actualShortName + ", crumb=" + actualCrumb);

        this.crumb = actualCrumb;
        this.resolvedSymbol = actualSymbol;
        // check if the resolved symbol is the same as the requested
        if (!this.resolvedSymbol.equalsIgnoreCase(this.requestedSymbol)) {
            // set requested symbol as resolved for special symbols
            if (StringOrderComparator.INSTANCE.isSpecial(this.requestedSymbol)) {
                this.resolvedSymbol = this.requestedSymbol.toUpperCase();
            }
        }
        this.symbol = actualSymbol;
        this.shortName = actualShortName;

        return true;
    }

    /**
     * Matches the short name pattern; the short name is only taken when the matched symbol is the requested symbol.
     * 
     * @param text
     * @param pattern
     * @return short name, shortened to the maximum length, or null
     */
    private String checkShortNameMatch(final String text, final Pattern pattern) {

        String shortName = null;

        final Matcher matcher = pattern.matcher(text);
        if (matcher.matches()) {
            final String shortNameMatchedValue = matcher.group(1);
            final String symbolMatchedValue = matcher.group(2);
            if (shortNameMatchedValue != null && symbolMatchedValue != null) {
                logger.logp(Level.FINEST, "YahooInstrumentDetailsDownloader", "checkMatch", "shortNameMatchedValue=" + shortNameMatchedValue + ", symbolMatchedValue=" + symbolMatchedValue);
                if (this.requestedSymbol.equalsIgnoreCase(symbolMatchedValue)) {
                    shortName = shortNameMatchedValue;
                    final int maxLength = AppConfig.instance.getMaxShortNameLength();
                    if (shortName.length() > maxLength) {
                        shortName = shortName.substring(0, maxLength);
                    }
                }
            }
        }
        return shortName;
    }

    /**
     * Matches a pattern and extract a single value from the pattern.
     * 
     * @param text
     * @param pattern
     * @param validLength
     * @return matched value
     */
    private static String checkMatch(final String text, final Pattern pattern, final int validLength) {

        String matchedValue = null;
        String value;

        final Matcher matcher = pattern.matcher(text);
        if (matcher.matches() && (value = matcher.group(1)) != null) {
            logger.logp(Level.FINEST, "YahooInstrumentDetailsDownloader", "checkMatch", "matchedValue=" + matchedValue);
            if (value.length() <= validLength) {
                matchedValue = value;
            } else {
                logger.logp(Level.FINEST, "YahooInstrumentDetailsDownloader", "checkMatch", "matchedValue lenght to long: " + "validLength=" + validLength + ", " + "length=" + value.length());
            }
        }
        return matchedValue;
    }

    /**
     * Cleans a String.
     * 
     * @param string
     * @return clean String
     */
    private static String cleanString(final String string) {

        final Pattern patternCodePoint = Pattern.compile(AppConfig.instance.getUnicodePatternCodePoint());
        final Matcher matcherCodePoint = patternCodePoint.matcher(string);
        final StringBuffer buffer = new StringBuffer();

        char characterValue;
        String hex;

        while (matcherCodePoint.find()) {
            hex = matcherCodePoint.group().substring(2);
            characterValue = (char) Integer.parseInt(hex, 16);
            matcherCodePoint.appendReplacement(buffer, Matcher.quoteReplacement(String.valueOf(characterValue)));
        }
        matcherCodePoint.appendTail(buffer);

        final String cleaned = buffer.toString();
        logger.logp(Level.FINEST, "YahooInstrumentDetailsDownloader", "cleanString", "cleaned string=" + cleaned);

        return cleaned;
    }

}
