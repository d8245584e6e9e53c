package com.torrorix.marketdata;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents a double of any size in scientific notation.
 * 
 * Structure:
 * Value = Number * 10 ^ exponent, or
 * Value = mantissa * powerOfTen.
 */
public final class ScientificNumber {
    private static final Logger logger = Logger.getLogger("com.torrorix.marketgraph.data");

    /**
     * Exponent of mantissa * 10^exponent.
     */
    private int exponent = 0;
    
    /**
     * Mantissa of mantissa * 10^exponent.
     * Range is 1 to 10.
     */
    private double mantissa;
    
    public ScientificNumber(double number) {
        super();
        
        // Zero is handled separately because neither scaling loop could reach [1, 10) from it.
        if (number == 0.0) {
            mantissa = 0.0;
        } else {
            double workNumber;
            double sign = 1.0;
            if (number < 0.0) {
                sign = -1.0;
            }
            workNumber = Math.abs(number);
            
            // For example, 1234.5 gives mantissa about 1.2345 with exponent 3, and -0.05 gives
            // about -5.0 with exponent -2. Repeated division may leave small rounding error.
            if (workNumber >= 10) {
                //Get exponent.
                while (workNumber >= 10.0) {
                    workNumber = workNumber / 10.0;
                    exponent = exponent + 1;
                }
            } else if (workNumber < 1.0) {
                //Get exponent.
                while (workNumber < 1.0) {
                    workNumber = workNumber * 10.0;
                    exponent = exponent - 1;
                }
            }
            // The sign is applied only after scaling, so both loops work on a positive value.
            mantissa = workNumber * sign;
        }
        
        if (logger.isLoggable(Level.FINEST)) {
            logger.logp(Level.FINEST,
                        "ScientificNumber",
                        "ScientificNumber",
                        toString());
        }
    }

    public final String toString() {
        String result = "number: mantissa, exponent " +
                mantissa * getPowerOfTen() + " " +
                mantissa + " " +
                exponent;
        return result;
    }
    
    /**
     * Getter for the mantissa field.<br>
     *
     * @return the mantissa
     */
    public final double getMantissa() {
        return mantissa;
    }

    /**
     * Getter for the exponent field.<br>
     *
     * @return the exponent
     */
    public final int getExponent() {
        return exponent;
    }
    
    /**
     * Returns power of ten of number.
     * @return power of ten exponent (i.e. 10^exp)
     */
    public final double getPowerOfTen() {
        return Math.pow(10.0, exponent);
    }
}
