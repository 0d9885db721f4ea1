/*
 * Static file helpers. Reading, writing and hashing catch their errors, log them, and return "" or
 * nothing. Deletion walks a folder depth-first, removing its children before the folder itself.
 */
package com.dalrodor.library.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Plain file helpers: read and write text files, delete files and folders, hash a file.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * The text of a file, or "" when it can't be read.
     */
    public static String getFileContent(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length. The loop keeps reading because one read
            // may return fewer bytes, and it stops at end of file, so only the bytes actually read
            // are decoded.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtils.Jack("getFileContent failed " + e.getMessage());
            return "";
        }
    }

    /**
     * Writes the text to the file, making its folder first; an existing file is replaced.
     */
    public static void writeTxtToFile(String content, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked. If the folder is still missing, opening the
            // stream fails and is logged like any other write error.
            parent.mkdirs();
        }
        // FileOutputStream truncates an existing file. content must not be null, since only
        // IOException is caught.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtils.Jack("writeTxtToFile failed " + e.getMessage());
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first, because a folder is only deleted when it is empty. A child
                // that can't be deleted leaves its folder in place, and the folder's delete then
                // returns false.
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        // A null path gives false instead of an exception.
        return path != null && deleteFile(new File(path));
    }

    /**
     * Deletes a folder with everything in it.
     */
    public static boolean deleteFolder(String path) {
        return deleteFile(path);
    }

    /**
     * The hex digest of a file with the given algorithm (e.g. "SHA-256"), or "" when it can't be read.
     */
    public static String getFileHash(File file, String algorithm) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xFF turns a signed byte into a value from 0 to 255 before formatting: -1
                // becomes 255, written "ff", and 10 is written "0a".
                builder.append(String.format("%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (Exception e) {
            // A missing file and an unknown algorithm name both end here as "".
            LogUtils.Jack("getFileHash failed " + e.getMessage());
            return "";
        }
    }
}
