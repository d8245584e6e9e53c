/*
 * Combines two doubles into one; CoordinateSetCombiner applies it pairwise to series values.
 */
package com.torrorix.marketgraph.function;

public interface BinaryOperator {
  double apply (double x, double y);
}
