package app.stream.api;

/**
 * Base of the classes that answer a request read through {@link Session} and written
 * through {@link Output}.
 */
public abstract class ApiHandler
{
}
