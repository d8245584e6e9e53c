/*
 * An empty final class, with no fields, methods or state.
 */
package com.torrorix.forum.handler;

public final class EmptyHolder
{
}
