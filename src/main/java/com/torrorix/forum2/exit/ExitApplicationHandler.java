package com.torrorix.forum2.exit;

import com.torrorix.log.LogManagerConfigurer;

import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Exit the application.
 *  Perform logging, then delegate to an exiting thread.
 */
public final class ExitApplicationHandler {

	/**
	 * The shutdown is logged before the file handlers are closed, so the record can still reach
	 * the log files.
	 */
	public static void writeExitMessage(PrintWriter writer) {
		
        log.logp(Level.INFO, "ExitApplicationHandler",
                "actionRequest", "Application shut down");

        //Display client side
        writer.println("<br /><br /><br /><br />");
        writer.print("<b>Thank you for using GetCharting.<b>");

        //Close the logging
        LogManagerConfigurer.INSTANCE.closeFileHandlers();

        //Exit the JVM after a delay
        Exiter exiter = new Exiter();
        // The JVM exits on its own thread after a delay, so this method returns and the response
        // can still be sent.
        Thread t = new Thread(exiter, threadName);
        t.start();
	}
	
    private final static String threadName = "Exiting";
    
    private static final Logger log = 
    	Logger.getLogger("com.torrorix.forumManager.exitingHandler");
}
