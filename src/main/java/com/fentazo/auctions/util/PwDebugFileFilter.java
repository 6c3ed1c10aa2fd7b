package com.fentazo.auctions.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts only the debug marker file located directly in the given directory.
 */
class PwDebugFileFilter implements FilenameFilter {

    final RESTServerPrefs owner;
    final File externalDir;

    PwDebugFileFilter(final RESTServerPrefs owner, final File dir) {
        this.owner = owner;
        this.externalDir = dir;
    }

    @Override
    public boolean accept(File dir, String filename) {
        // Both the exact directory and the exact name must match, so the same file name in any
        // other directory is rejected.
        return externalDir.equals(dir) && ".pwDebug".equals(filename);
    }
}
