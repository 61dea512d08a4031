/*
 * Base class for on-disk caches. The constructor asks the subclass for its directory and creates
 * it, getFile turns a URL into a File through the subclass's buildPath, and clear deletes the
 * whole directory.
 */
package com.daldemex.cache;

import com.daldemex.util.FileUtil;

import java.io.File;

public abstract class FileCache {
    private String cacheDir;

    public FileCache() {
        // Called from the constructor, so a subclass's getDirectory runs before that subclass's
        // own fields are set and must not depend on them.
        cacheDir = getDirectory();
        FileUtil.makeDirs(cacheDir);
    }

    public abstract String getDirectory();

    public abstract String buildPath(String url);

    public final void clear() {
        FileUtil.deleteRecursively(cacheDir);
    }

    public final File getFile(String url) {
        return new File(buildPath(url));
    }
}
