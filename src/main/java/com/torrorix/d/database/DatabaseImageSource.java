/*
 * Writes a post's graph image, stored as a binary database column, to a file. isEmpty and getSize
 * answer from the length given at construction, without a query. render deletes any file at the
 * path and then calls saveImageToFile. That method opens the output file before it queries by post
 * id, then copies the column's binary stream into the file. A missing row, an SQL error or an I/O
 * error is logged and rethrown as an Exception with the message "Saving failed.". Since the output
 * file already exists by then, a failure can leave an empty or partly written file at the path.
 */
package com.torrorix.d.database;

import com.torrorix.database.forumpost.ForumPostQuery;
import com.torrorix.database.forumpost.ForumPostTable;
import com.torrorix.database.DatabaseCloseUtil;
import com.torrorix.forum.graph.GraphSource;
import com.torrorix.forum.query.DatabaseHandle;
import lombok.SneakyThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class DatabaseImageSource extends GraphSource {
    private static final Logger logger = Logger.getLogger("com.torrorix.forum.forumDatabase");
    private final int postId;
    private final long length;
    private final DatabaseHandle database;

    public DatabaseImageSource(int postId, long length, DatabaseHandle database) {
        this.postId = postId;
        this.length = length;
        this.database = database;
    }

    @Override
    public final boolean isEmpty() {
        // A length of 0 counts as empty, and no query is made to confirm it.
        return this.length == 0L;
    }

    @Override
    public final long getSize() {
        return this.length;
    }

    @Override
    public final File render(String path) {
        File file = new File(path);
        // The delete result is ignored, and FileOutputStream then creates the file anew.
        file.delete();
        saveImageToFile(file);
        return file;
    }

    /**
     * Lombok's SneakyThrows lets the checked Exception thrown below reach render's caller even
     * though neither method declares it.
     */
    @SneakyThrows
    private void saveImageToFile(File file) {
        FileOutputStream out = null;
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        InputStream in = null;
        String graphQuery = ForumPostQuery.getGraphPrepared();

        try {
            out = new FileOutputStream(file);
            connection = this.database.getConnection();
            statement = connection.prepareStatement(graphQuery);
            statement.setLong(1, this.postId);
            resultSet = statement.executeQuery();
            if (resultSet.next()) {
                // Sizing works as in the article source: length 1200 gives a 1300-byte buffer, and
                // anything over 49900 is capped at 50000.
                int bufferSize = (int) this.length + 100;
                if (bufferSize > 50000) {
                    bufferSize = 50000;
                }

                byte[] buffer = new byte[bufferSize];
                in = resultSet.getBinaryStream(ForumPostTable.getGraphColumn());

                for (int bytesRead = in.read(buffer); bytesRead > 0; bytesRead = in.read(buffer)) {
                    out.write(buffer, 0, bytesRead);
                }

                out.flush();
            } else {
                // This exception is caught by the generic catch below. The caller therefore sees
                // only "Saving failed.", while this message goes to the log.
                throw new Exception("No grapth for postId:" + this.postId);
            }
        } catch (SQLException e) {
            logger.logp(Level.SEVERE, "DatabaseImageSource", "saveImageToFile", "SQLState=" + e.getSQLState() + ", VendorError=" + e.getErrorCode() + ", SQLException=" + e.getMessage() + ", Query=" + graphQuery);
            // The SQL state, vendor code and query are written only to the log. The exception
            // thrown carries just the generic message.
            throw new Exception("Saving failed.");
        } catch (Exception e) {
            logger.logp(Level.SEVERE, "DatabaseImageSource", "saveImageToFile", e.getMessage());
            throw new Exception("Saving failed.");
        } finally {
            // Here the file stream closes before the input stream. Close failures are logged as
            // SEVERE and do not replace an exception already in flight.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ex) {
                    logger.logp(Level.SEVERE, "DatabaseImageSource", "saveImageToFile", ex.getMessage());
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                    logger.logp(Level.SEVERE, "DatabaseImageSource", "saveImageToFile", ex.getMessage());
                }
            }

            DatabaseCloseUtil.instance.closeAll(resultSet, statement, connection);
        }

    }
}
