package app.stream.api;

import app.stream.BaseOutputStream;

public interface Output
{
    BaseOutputStream getStream();

    /**
     * Indent is a plain int, and the interface sets no valid range for it.
     */
    void setIndent(int indent);

    void println(String line);

    void printPair(String key, String value);

    void setMode(int mode);
}
