/*
 * Tells whether a downloaded resource is present as a real, non-empty file at a given path.
 */
package app.download;

import android.text.TextUtils;

import java.io.File;

/**
 * Tells whether a downloaded resource is on disk.
 */
public class LocalFileChecker {

    private LocalFileChecker() {
    }

    /**
     * True for a non-empty file at the path; false for an empty path, a folder or an empty file.
     */
    public static boolean exists(String path) {
        // A null or empty path returns false before any File is built.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
