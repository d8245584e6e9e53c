package com.torrorix.log;

import com.torrorix.config.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * <p/>
 * Configures the LogManager by reading the logging.properties file in the
 * config directory, and adds file handlers to named loggers.
 * </p>
 * Standard console error messages are provided to clearly identify problems with configuration.
 */
public final class LogManagerConfigurer
    {
    private final List fileHandlers = new ArrayList();

    public static final LogManagerConfigurer INSTANCE = new LogManagerConfigurer();

    /**
     * Loads logging.properties from the config directory into the global LogManager when INSTANCE
     * is created. If the file cannot be opened, the error goes only to stderr and the existing
     * configuration is kept.
     */
    private LogManagerConfigurer()
        {
        String filePath = (AppConfig.instance.getConfigDir()
                + File.separatorChar
                + "logging.properties").replace('/', File.separatorChar);
        InputStream inputStream = null;
        try
            {
            inputStream = new FileInputStream(filePath);
            LogManager.getLogManager().readConfiguration(inputStream);
            }
        catch (Exception e)
            {
            System.err.println("LogManagerInitialiser.init error: " + e.getMessage());
            }
        finally
            {
            // Closed in finally so the file is released even when reading the configuration
            // throws.
            if(inputStream != null)
                {
                try
                    {
                    inputStream.close();
                    }
                catch (Exception e)
                    {
                    System.err.println(e);
                    }
                }
            }
        }

    /**
     * Adds a file handler, by creating and adding the handler to the logger
     * with the passed in name. Configuration is read from the standard config
     * file.
     *
     * @param loggerName - name of the logger to add the file handler to
     * @param fileName   - path and name of the log file
     * @param useParentHandlers - flag passed to setUseParentHandlers; when true the
     *                   logger also sends its records to the parent handlers.
     */
    public final void addFileHandler(final String loggerName,
                                     final String fileName,
                                     final boolean useParentHandlers)
        {
        try
            {
            /**
             * Read config parameters from LogManager.
             * This allows "sharing" of config.
             */
            final LogManager lm = LogManager.getLogManager();

            // The limit, count and append FileHandler properties must all be present. If one is
            // missing or not a number, an exception is thrown and the catch below skips this
            // handler entirely.
            final int limit = Integer.parseInt(lm.getProperty("java.util.logging.FileHandler.limit"));

            final int count = Integer.parseInt(lm.getProperty("java.util.logging.FileHandler.count"));

            final String append = lm.getProperty("java.util.logging.FileHandler.append").trim();
            // Anything other than "false", in any case, means append. For example, "FALSE" starts
            // a fresh file and "yes" appends.
            final boolean isAppending = !append.equalsIgnoreCase("false");

            final Handler fh = new FileHandler(fileName, limit, count, isAppending);

            final Logger logger = Logger.getLogger(loggerName);
            logger.addHandler(fh);
            logger.setUseParentHandlers(useParentHandlers);
            synchronized (this.fileHandlers)
                {
                this.fileHandlers.add(fh);
                }
            }
        catch (Exception e)
            {
            System.err.println("LogManagerInitialiser.init error: " + e.getMessage());
            }
        }

    /**
     * Flushes, then closes each handler. A failing close is reported and the remaining handlers
     * are still closed. Handlers stay attached to their loggers and stay in the list.
     */
    public final synchronized void closeFileHandlers()
        {
        Handler handler;
        for (Iterator iterator = this.fileHandlers.iterator(); iterator.hasNext(); )
            {
            handler = (Handler) iterator.next();
            handler.flush();
            try
                {
                handler.close();
                }
            catch (Exception e)
                {
                System.err.println("LogManagerInitialiser.closeFileHandler error: " + e.getMessage());
                }
            }

        }

    }
