package com.torrorix.forum.database;

import com.torrorix.d.article.TextArticle;
import com.torrorix.forum.graph.GraphSource;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts regular files ending in the graph or the text extension. Used to find the highest post
 * id in the post directory.
 */
final class PostFileFilter implements FileFilter {
	public PostFileFilter(ForumXmlThreadDatabase database)
    {

    }

    @Override
    public final boolean accept(File file)
    {
        String fileName = file.getAbsolutePath();
        if (file.isFile() && (fileName.endsWith(GraphSource.getExtension()) || fileName.endsWith(TextArticle.getExtension())))
        {
            return true;
        } else
        {
            return false;
        }
    }
}
