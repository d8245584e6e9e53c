/*
 * Splits text at its first '=' into a name and a value, or builds the combined text from a given
 * name and value. The parts are set only in the constructors and are read through getters.
 */
package com.torrorix.marketdata;

import java.text.ParseException;

/**
 * Class that parses one name=value pair.<br>
 *
 */
public final class NameValuePair {
    private String name = "";
    private String value = "";
    private String pair = "";
    private char separator = '=';

    public NameValuePair(String pairIn) throws ParseException {
        super();
        
        pair = pairIn;
        int tokenStart = pair.indexOf(separator);
        // A missing separator (-1) or one at index 0 leaves no name, so both are rejected; for
        // example "=5" throws.
        if (tokenStart <= 0) { 
            throw new ParseException("Invalid number of tokens in NameValuePair (): " + pair, 0);
        }
        
        //Get the name.
        name = pair.substring(0, tokenStart);
        
        // Later '=' characters stay in the value, so "a=b=c" gives name "a" and value "b=c"; for
        // "a=" the value stays empty.
        tokenStart = tokenStart + 1;
        int tokenEnd = pair.length();
        if (tokenStart < tokenEnd) {
            //Get the value.
            value = pair.substring(tokenStart, tokenEnd);
        }
    }
    
    public NameValuePair(String nameIn, String valueIn) {
        super();
        
        name = nameIn;
        value = valueIn;
        pair = name + separator + value;
    }

    /**
     * Getter for the name field.<br>
     *
     * @return the name
     */
    public final String getName() {
        return name;
    }

    /**
     * Getter for the value field.<br>
     *
     * @return the value
     */
    public final String getValue() {
        return value;
    }

    @Override
    public final String toString() {
        return "NameValuePair[pair=" + pair +
                ", name=" + name +
                ", value=" + value + "]";
    }
}
