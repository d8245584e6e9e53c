package app.stream;

/**
 * Checked exception with no message or cause, so callers must declare or catch it.
 */
public final class AppException
        extends Exception
{
    public AppException() {}
}
