package app.stream;

import java.io.OutputStream;

/**
 * Subclasses must still implement write(int) inherited from OutputStream.
 */
public abstract class BaseOutputStream
        extends OutputStream
{

    public BaseOutputStream() {}
}
