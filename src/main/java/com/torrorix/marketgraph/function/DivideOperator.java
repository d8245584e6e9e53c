/*
 * Divides x by y in double arithmetic; a y of zero gives infinity or NaN.
 */
package com.torrorix.marketgraph.function;

public final class DivideOperator implements BinaryOperator {
  @Override
  public final double apply (double x, double y) {
    return x / y;
  }
}
