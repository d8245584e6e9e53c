/*
 * Copies a servlet request's parameters into a map from each name to its first value; the forum
 * handlers then read this map by key. Parameters with a null or empty value array are left out.
 */
package com.torrorix.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/** Adapter for reading the request data.
 */
public final class RequestDataReader {

    /** Copy the first value of each request parameter into a map */
    public static Map getRequestData(HttpServletRequest request) {

        Map data = new HashMap();

        Enumeration names = request.getParameterNames();

        if (log.isLoggable(Level.FINEST))
        	log.logp(Level.FINEST, "HttpRequestDataReader", "getRequestData",
                    "New Request Data");

        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            String[] value = request.getParameterValues(name);
            if ((value != null) && (value.length > 0)) {
                // Only the first value is kept: a=1&a=2 maps a to "1".
                data.put(name, value[0]);

                //debugging
                if (log.isLoggable(Level.FINEST)) {
                    StringBuilder debugView = 
                        new StringBuilder("[" + name + "=");
                    // At FINEST each value is logged as [name=...] with its lines joined by
                    // commas, so text-area input fits on one log line. For example, name b with
                    // value "x\ny" logs [b=x,y].
                    BufferedReader reader = 
                        new BufferedReader(new StringReader(value[0]));
                    try {
                        String line = reader.readLine();
                        while (line != null) {
                            debugView.append(line);
                            line = reader.readLine();
                            if (line != null) {
                                debugView.append(",");
                            }
                        }

                        debugView.append("]");

                        if (log.isLoggable(Level.FINEST)) {
                            log.logp(Level.FINEST,
                                    "HttpRequestDataReader",
                                    "getRequestData", 
                                    debugView.toString());
                        }
                    } catch (IOException e) {
                    	// A read failure only loses the log line; the parameter has already been
                    	// put in the map.
                    	log.logp(Level.SEVERE, "HttpRequestDataReader",
                                "getRequestData", e.getMessage());
                    }
                }

            }
        }

        return data;
    }
    private static final Logger log = 
        Logger.getLogger("com.torrorix.forumHttp");
}
