/*
 * Holds an article's text and writes it to disk. The base class keeps a fixed string, which is ""
 * for the no-argument constructor. getLength and writeToFile both go through getText, so a
 * subclass that overrides getText changes what they measure and write. writeToFile replaces any
 * file at the path and logs write errors instead of throwing them. It returns the File whether or
 * not the write succeeded.
 */
package com.torrorix.d.article;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TextArticle {
    private static final Logger logger = Logger.getLogger("com.torrorix.forum.forumArticle");
    private final String text;

    public TextArticle() {
        this.text = "";
    }

    public TextArticle(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public long getLength() {
        long length = 0L;

        // getText is called twice, so a subclass that fetches on every call does the work twice.
        // Any exception it throws, not only a null result, leaves the length at 0.
        try {
            if (getText() != null) {
                length = getText().length();
            }
        } catch (Exception e) {
            // the length stays 0 when the text cannot be read
        }

        return length;
    }

    public final File writeToFile(String path) {
        File file = new File(path);
        // The delete result is ignored. A file that cannot be deleted is still handed to the
        // writer.
        file.delete();
        writeTextToFile(file);
        return file;
    }

    private void writeTextToFile(File file) {
        FileWriter writer = null;
        BufferedWriter bufferedWriter = null;
        PrintWriter printWriter = null;

        try {
            String content = getText();
            writer = new FileWriter(file);
            bufferedWriter = new BufferedWriter(writer);
            printWriter = new PrintWriter(bufferedWriter);
            printWriter.print(content);
            // PrintWriter never throws IOException, so checkError is the only way to see a failed
            // write, and it flushes first. Throwing here routes the failure into the catch below,
            // which logs it as SEVERE.
            if (printWriter.checkError()) {
                throw new Exception("Error writing to file: " + file.getAbsolutePath());
            }
        } catch (Exception e) {
            logger.logp(Level.SEVERE, "ForumArticle", "writeTextToFile", e.getMessage());
        } finally {
            // Closing proceeds from the outermost wrapper inward. The separate null checks still
            // close an inner writer when a wrapper constructor failed before the outer one
            // existed.
            if (printWriter != null) {
                try {
                    printWriter.close();
                } catch (Exception ex) {
                    logger.logp(Level.WARNING, "ForumArticle", "writeTextToFile", ex.getMessage());
                }
            }

            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (Exception ex) {
                    logger.logp(Level.WARNING, "ForumArticle", "writeTextToFile", ex.getMessage());
                }
            }

            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ex) {
                    logger.logp(Level.WARNING, "ForumArticle", "writeTextToFile", ex.getMessage());
                }
            }

        }

    }

    /**
     * Returns "txt", the same suffix that FileArticleSource.buildPath appends.
     */
    public static String getExtension() {
        return "txt";
    }
}
