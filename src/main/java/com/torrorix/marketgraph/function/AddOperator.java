/*
 * Adds the two operands: apply(2, 3) returns 5.
 */
package com.torrorix.marketgraph.function;

public final class AddOperator implements BinaryOperator {
  @Override
  public final double apply (double x, double y) {
    return x + y;
  }
}
