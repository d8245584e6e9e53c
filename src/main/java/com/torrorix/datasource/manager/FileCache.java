package com.torrorix.datasource.manager;

import com.torrorix.config.AppConfig;
import com.torrorix.datasource.yahoo2.YahooSecurityMaster;
import com.torrorix.files.FileCopier;

import java.io.File;
import java.util.HashMap;
import java.util.logging.Logger;

public final class FileCache {

    public static final FileCache INSTANCE;

    /**
     * Keyed by File, which compares by path, so two spellings of the same file load separately;
     * entries are never removed.
     */
    private final HashMap cache;

    static {
        Logger.getLogger("com.torrorix.datasource.yahooManager");
        INSTANCE = new FileCache();
        AppConfig.instance.getUsDownloadSuffix();
    }

    /** Creates a new instance of this class. */
    private FileCache() {
        cache = new HashMap();
    }

    /**
     * Loads the given file.  This file contains a list of stock names and
     * their ticker symbols.  If a previous request to load the same file was
     * already made, the file data is retrieved from the in memory cache,
     * rather than reading the file again.
     *
     * @param masterFile the security master file to load.
     * @return the instrument symbol master file.
     */
    public synchronized YahooSecurityMaster loadFile(final File masterFile) {
        YahooSecurityMaster result;
        if (cache.containsKey(masterFile)) {
            result = (YahooSecurityMaster) cache.get(masterFile);
        } else {
            YahooSecurityMaster newMaster;
            if (masterFile.exists() && (masterFile.length() > 0)) {
                newMaster = new YahooSecurityMaster(masterFile);
            } else {
                YahooSecurityMaster defaultMaster =
                        YahooSecurityMaster.getInstance();
                // A missing or empty file starts as a copy of the default security master.
                FileCopier.copy(defaultMaster.getFile(), masterFile);
                newMaster = new YahooSecurityMaster(masterFile);
                newMaster.getSecurityList();
            }
            // Cached in both branches, so the default copy is made at most once per File key.
            cache.put(masterFile, newMaster);
            result = newMaster;
        }
        return result;
    }
}
