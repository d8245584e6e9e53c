/*
 * Writes an inline JavaScript block that declares the status strings and identifiers a page script
 * reads. The three label fields are read from UiLabels once, when the class loads, and are written
 * without escaping. The statusOf and databaseId arguments pass through escapeScriptString so they
 * stay inside their double-quoted literals.
 */
package com.torrorix.script;

import com.torrorix.ui.UiLabels;

import java.io.PrintWriter;

public final class ScriptWriter
    {
    public static final String scanCompletePrefix = UiLabels.favouritesComplete;
    private static String scanResultAction = UiLabels.favouritesResult;
    private static String findingFavouritesAction = UiLabels.findingFavourites;

    /**
     * Prints to the given writer but does not flush or close it, so the caller keeps ownership of
     * the writer.
     */
    public static void writeScript(PrintWriter writer, String statusOf, String databaseId)
        {
        writer.println("<script language=\"javascript\" type=\"text/javascript\"><!--");
        // A null statusOf comes back null from escaping, and concatenation writes it as the text
        // null inside the quotes.
        writer.println("var statusOf = \"" + escapeScriptString(statusOf) + "\";");
        writer.println("var updateNodeId = \"progressUpdate\";");
        writer.println("var downloadCompletePrefix = \"Data collection complete\";");
        writer.println("var indexSymbolListDownloadCompletePrefix = \"Index symbol list completed download\";");
        writer.println("var scanCompletePrefix = \"" + scanCompletePrefix + "\";");
        writer.println("var forumGroupIdSearchCompletePrefix = \"Search complete\";");
        writer.println("var downloadReportAction = \"Data Collection Report\";");
        writer.println("var indexSymbolListDownloadCompleteAction = \"Index Symbol List Completed Download\";");
        writer.println("var scanResultAction = \"" + scanResultAction + "\";");
        writer.println("var findingFavouritesAction = \"" + findingFavouritesAction + "\";");
        writer.println("var chartFoldersAction = \"Charting\";");
        writer.println("var forumDatabaseId = \"" + escapeScriptString(databaseId) + "\";");
        writer.println("// -->");
        writer.println("</script>");
        }

    /**
     * Escapes a value so it stays inside a double-quoted JavaScript string
     * within a script block. A null value is returned as null.
     */
    private static String escapeScriptString(String value)
        {
        if (value == null)
            return null;
        // The buffer is sized to the input length; each escape only adds characters, so the result
        // is never shorter.
        StringBuilder escaped = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
            {
            char ch = value.charAt(i);
            switch (ch)
                {
                case '\\':
                    escaped.append("\\\\");
                    break;
                case '"':
                    escaped.append("\\\"");
                    break;
                case '\n':
                    escaped.append("\\n");
                    break;
                case '\r':
                    escaped.append("\\r");
                    break;
                // Writing < as \x3c stops a value containing </script> from closing the script
                // element early, while the string still reads as < once the script runs.
                case '<':
                    escaped.append("\\x3c");
                    break;
                default:
                    escaped.append(ch);
                }
            }
        return escaped.toString();
        }

    }
