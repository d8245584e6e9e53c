/*
 * Accepts regular files whose absolute path ends in the letters xml, with or without a dot before
 * them; the thread database uses it to list thread files.
 */
package com.torrorix.forum.database;

import java.io.File;
import java.io.FileFilter;

final class XmlFileFilter implements FileFilter {
	public XmlFileFilter(ForumXmlThreadDatabase database)
    {

    }

    @Override
    public final boolean accept(File file)
    {
        String fileName = file.getAbsolutePath();
        if (file.isFile() && fileName.endsWith("xml"))
        {
            return true;
        } else
        {
            return false;
        }
    }
}
