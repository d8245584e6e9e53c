package app.stream.api;

/**
 * Opaque handle of one request's session, given by {@link Session#open(boolean)}.
 */
public final class SessionToken
{
}
