package com.torrorix.marketgraph.indicator;

import com.torrorix.marketgraph.calculation.Function;

/**
 * The calculation of a chart indicator.
 */
public interface IndicatorFunction extends Function {
}
