/*
 * Provides an article whose text lives in a database row keyed by post id, while its length is
 * given at construction. getLength returns that stored length without any query. getText runs the
 * prepared article query on every call with no caching, and reads the article column as an ASCII
 * stream into memory. A missing row yields an explanatory text. SQL and other failures are logged
 * and rethrown as DataReadException. The streams, result set, statement and connection are
 * released in the finally block on every path.
 */
package com.torrorix.d.database;

import com.torrorix.database.exception.DataReadException;
import com.torrorix.database.forumpost.ForumPostQuery;
import com.torrorix.database.forumpost.ForumPostTable;
import com.torrorix.database.DatabaseCloseUtil;
import com.torrorix.d.article.TextArticle;
import com.torrorix.forum.query.DatabaseHandle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class DatabaseArticleSource extends TextArticle {
    private static final Logger logger = Logger.getLogger("com.torrorix.forum.forumDatabase");
    private final int postId;
    /**
     * Supplied by the caller and never checked against the stored text. It is used both as the
     * reported length and to size the read buffer.
     */
    private final long length;
    private final DatabaseHandle database;

    public DatabaseArticleSource(int postId, long length, DatabaseHandle database) {
        this.postId = postId;
        this.length = length;
        this.database = database;
    }

    @Override
    public final long getLength() {
        return this.length;
    }

    @Override
    public final String getText() {
        StringBuilder articleBuilder = new StringBuilder("");
        ResultSet resultSet = null;
        PreparedStatement statement = null;
        Connection connection = null;
        InputStream in = null;
        ByteArrayOutputStream out = null;
        String articleQuery = ForumPostQuery.getArticlePrepared();

        try {
            connection = this.database.getConnection();
            statement = connection.prepareStatement(articleQuery);
            statement.setLong(1, this.postId);
            resultSet = statement.executeQuery();
            if (resultSet.next()) {
                out = new ByteArrayOutputStream();
                // The buffer is the length plus 100 bytes, capped at 50000. For example, length
                // 1200 gives 1300 and length 80000 gives 50000. The loop below reads any amount
                // regardless of buffer size.
                int bufferSize = (int) this.getLength() + 100;
                if (bufferSize > 50000) {
                    bufferSize = 50000;
                }

                byte[] buffer = new byte[bufferSize];
                in = resultSet.getAsciiStream(ForumPostTable.getArticleColumn());
                // read returns -1 at end of stream, which ends the loop.
                for (int bytesRead = in.read(buffer); bytesRead > 0; bytesRead = in.read(buffer)) {
                    out.write(buffer, 0, bytesRead);
                }

                out.flush();
                // The bytes are decoded with the platform default charset.
                articleBuilder.append(out.toString());
            } else {
                // When no row matches, the caller gets this message as the article text instead of
                // an exception.
                articleBuilder.append("No article for postId:" + this.postId);
            }
        } catch (SQLException e) {
            logger.logp(Level.SEVERE, "DatabaseArticleSource", "article", "SQLState=" + e.getSQLState() + ", VendorError=" + e.getErrorCode() + ", SQLException=" + e.getMessage() + ", Query=" + articleQuery);
            // The finally block still runs, so resources are closed before the DataReadException
            // propagates.
            throw new DataReadException();
        } catch (Exception e) {
            logger.logp(Level.SEVERE, "DatabaseArticleSource", "article", e.getMessage());
            throw new DataReadException();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                    logger.logp(Level.WARNING, "DatabaseArticleSource", "article", ex.getMessage());
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (Exception ex) {
                    logger.logp(Level.WARNING, "DatabaseArticleSource", "article", ex.getMessage());
                }
            }

            // Runs after both streams are closed, releasing the result set, statement and
            // connection in one call.
            DatabaseCloseUtil.instance.closeAll(resultSet, statement, connection);
        }

        return articleBuilder.toString();
    }
}
