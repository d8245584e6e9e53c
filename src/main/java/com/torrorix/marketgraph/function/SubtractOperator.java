/*
 * Subtracts y from x: apply(5, 3) returns 2.
 */
package com.torrorix.marketgraph.function;

public final class SubtractOperator implements BinaryOperator {
  @Override
  public final double apply (double x, double y) {
    return x - y;
  }
}
