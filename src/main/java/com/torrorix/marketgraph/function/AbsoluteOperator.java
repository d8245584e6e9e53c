/*
 * Wraps another operator and returns the absolute value of its result, e.g. subtracting 5 from 3
 * gives 2.
 */
package com.torrorix.marketgraph.function;

public final class AbsoluteOperator implements BinaryOperator {
  private final BinaryOperator operator;

  public AbsoluteOperator (
    final BinaryOperator operator
  ) {
    this.operator = operator;
  }


  @Override
  public final double apply (double x, double y) {
    double z = this.operator.apply (x, y);

    return Math.abs (z);
  }
}
