/*
 * Maps each URL to a file in the picture directory named by the URL's hash code. A negative hash,
 * for example, gives a name starting with a minus sign.
 */
package com.daldemex.cache;

import com.daldemex.util.PathUtil;

import java.io.File;

public final class DirectoryFileCache extends FileCache {
    @Override
    public final String buildPath(String url) {
        String filename = String.valueOf(url.hashCode());
        return PathUtil.getPicDir() + File.separator + filename;
    }

    @Override
    public final String getDirectory() {
        return PathUtil.getPicDir();
    }
}
