/*
 * Orders YahooDownloader objects by symbol code alone, using case-sensitive String.compareTo, so
 * "AB" sorts before "aa".
 */
package com.torrorix.datasource.yahoo;

import java.util.Comparator;

/**
 * Comparator to sort YahooDownloader only by symbol.
 * 
 */
public final class SymbolComparator implements Comparator {

    /**
     * The list argument is ignored; nothing is stored.
     */
    public SymbolComparator(DatabaseDownloadList downloadList) {
    }

    @Override
    public final boolean equals(Object o1) {

        boolean equal = false;

        // Only the same instance counts as equal.
        if (this == o1) {
            equal = true;
        }

        return equal;
    }

    @Override
    public final int compare(Object o1, Object o2) {

        final YahooDownloader downloader1 = (YahooDownloader) o1;
        final YahooDownloader downloader2 = (YahooDownloader) o2;
        final String symbol1 = downloader1.getSymbolCode();
        final String symbol2 = downloader2.getSymbolCode();

        return symbol1.compareTo(symbol2);
    }

}
