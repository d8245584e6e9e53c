package com.torrorix.marketdata;

import com.torrorix.ui.UiLabels;
import java.util.Map;

/**
 * Holds threading settings
 * (i.e. unthreaded, threaded)<br>
 * 
 */
public final class ThreadingSetting {
    private String mode;
    private boolean unthreaded;
    private boolean threaded;

    private static String threadingKey = "Threading";
    private static String unthreadedValue = "UnThreaded";
    private static String threadedValue = "Threaded";

    static {
        // Reads a UI label, which loads the label class.
        String label = UiLabels.text;
    }

    public ThreadingSetting() {
        super();
        
        reset();
    }
    
    public ThreadingSetting(Map properties) {
        super();
        
        // Start from the unthreaded defaults so a map without the key still leaves a complete
        // setting.
        reset();
        if (properties.containsKey(threadingKey)) {
            String modeInput = (String)properties.get(threadingKey);
            unthreaded = false;
            threaded = false;
            mode = modeInput;
            // The match is exact and case-sensitive. Any other value, such as "unthreaded",
            // selects threaded mode.
            if (mode.equals(unthreadedValue)) {
                unthreaded = true;
            } else {
                threaded = true;
            }
        }
    }
    
    private void reset() {
        mode = unthreadedValue;
        unthreaded = true;
        threaded = false;
    }
    
    public boolean isUnthreaded() {
        return unthreaded;
    }
    
    public boolean isThreaded() {
        return threaded;
    }
    
    /**
     * Getter for the unthreaded value.<br>
     *
     * @return the unthreaded field
     */
    public static String getUnthreadedValue() {
        return unthreadedValue;
    }

    /**
     * Getter for the threaded value.<br>
     *
     * @return the threaded field
     */
    public static String getThreadedValue() {
        return threadedValue;
    }

    /**
     * Getter for the threading key.<br>
     *
     * @return the threadingKey field
     */
    public static String getThreadingKey() {
        return threadingKey;
    }

    /**
     * Getter for the mode field.<br>
     *
     * @return the mode
     */
    public final String getMode() {
        return mode;
    }
}
