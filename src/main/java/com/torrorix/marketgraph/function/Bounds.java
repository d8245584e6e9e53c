/*
 * A final class with no fields or methods.
 */
package com.torrorix.marketgraph.function;

public final class Bounds {

}
