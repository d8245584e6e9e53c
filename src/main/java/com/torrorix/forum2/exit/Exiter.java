/*
 * Runnable that ends the JVM. It sleeps for the exit delay read from AppConfig, logs the shutdown,
 * and then calls System.exit(0).
 */
package com.torrorix.forum2.exit;

import com.torrorix.config.AppConfig;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Exit the application after a delay.   */
public final class Exiter
	implements Runnable {

    /** Start off the thread */
    @Override
    public final void run() {

        final String cn = "Exiter";
        final String mn = "run";

        log.entering(cn, mn);

        //Pause before exiting
        try {
            final long millis = AppConfig.instance.getExitDelayMillis();
            Thread.sleep(millis);
        } catch (Exception e) {
            // A failure while reading the delay, or while sleeping (including an interrupt), is
            // only logged; the exit below still runs.
            log.logp(Level.SEVERE, cn, mn, e.getMessage());
        }

        log.logp(Level.INFO, cn, mn, "Application shut down");
        System.exit(0);
    }
    
    private static final Logger log = 
    	Logger.getLogger("com.torrorix.forumManager.exitingHandler");
    
    public Exiter() {

    	//Allow construction
    }
}
