/*
 * Declares an empty final class with no members.
 */
package com.torrorix.forum.placeholder;

public final class ForumPlaceholder
{
}
