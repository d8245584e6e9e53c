/*
 * Declares an empty final class with no members or behaviour.
 */
package com.torrorix.forum.display;

public final class ForumHandlerStub
{
}
