/*
 * Serves an article's text from a file named after the article id inside a directory, and reads
 * the file at most once per instance. The first getText call runs loadText, which builds the path
 * with buildPath and reads the lines through readLines. When the file is missing or reading fails,
 * loadText logs the problem and returns an empty string. Because that empty string is non-null, it
 * is cached, and later calls do not retry the file.
 */
package com.torrorix.d.article;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class FileArticleSource extends TextArticle {
    private static final Logger logger = Logger.getLogger("com.torrorix.forum.forumArticle");
    private final String directory;
    private final int articleId;
    /**
     * Null only until the first getText call. After that it holds the loaded text, which may be
     * the empty string from a failed read.
     */
    private String cachedText;

    public FileArticleSource(String directory, int articleId) {
        this.directory = directory;
        this.articleId = articleId;
        this.cachedText = null;
    }

    @Override
    public final String getText() {
        if (cachedText == null) {
            cachedText = loadText();
        }
        return cachedText;
    }

    public static String buildPath(String directory, int articleId) {
        // For example, directory "articles" and id 42 give "articles/42.txt" where the separator
        // is '/'. Any other separator comes from the platform.
        return directory + File.separatorChar + articleId + ".txt";
    }

    private String loadText() {
        FileReader reader = null;
        BufferedReader bufferedReader = null;
        // Starts empty, so a missing file or an IOException makes the method return "" instead of
        // null.
        String text = "";

        try {
            String path = buildPath(directory, articleId);
            File file = new File(path);
            if (!file.exists()) {
                logger.logp(Level.SEVERE, "FileArticleSource", "readArticle", "no article source file: " + path);
            } else {
                reader = new FileReader(file);
                bufferedReader = new BufferedReader(reader);
                text = readLines(bufferedReader);
            }
        } catch (IOException e) {
            logger.logp(Level.SEVERE, "FileArticleSource", "readArticle", e.getMessage());
        } finally {
            // Each reader is closed in its own try. That way a failure closing the buffered reader
            // is only logged, and the underlying FileReader still gets its close call.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ex) {
                    logger.logp(Level.WARNING, "FileArticleSource", "readArticle", ex.getMessage());
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                    logger.logp(Level.WARNING, "FileArticleSource", "readArticle", ex.getMessage());
                }
            }

        }

        return text;
    }

    // Joins the lines with '\n', without a trailing line break.
    private static String readLines(BufferedReader reader) throws IOException {
        StringBuilder builder = new StringBuilder();
        boolean first = true;

        String line;
        while ((line = reader.readLine()) != null) {
            // For lines "a" and "b" the result is "a\nb", and an empty file gives "". readLine
            // drops "\r\n" and "\r" endings, so CRLF files come back with plain '\n' separators.
            if (first) {
                first = false;
            } else {
                builder.append('\n');
            }

            builder.append(line);
        }

        return builder.toString();
    }
}
