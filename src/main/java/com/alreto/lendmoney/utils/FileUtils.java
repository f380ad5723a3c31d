package com.alreto.lendmoney.utils;

import java.io.File;

public class FileUtils {

    /**
     * Size in bytes of a file, or of everything below a folder; 0 when it does not exist.
     */
    public static long getFileSize(File file) throws Exception {
        if (!file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null when the folder can't be read, and that folder then counts as 0.
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * e.g. 0 -> "0B", 1536 -> "1.50KB", 3145728 -> "3.00MB".
     */
    public static String FormetFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // String.format uses the default locale, so the decimal mark may be a comma.
            return String.format("%.2fKB", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format("%.2fMB", size / (1024.0 * 1024));
        }
        // Anything from 1024MB up is shown in GB.
        return String.format("%.2fGB", size / (1024.0 * 1024 * 1024));
    }

    /**
     * Deletes the file, or the folder with everything below it.
     */
    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    /**
     * Children go first, because a folder is deleted only once it is empty. Failed deletes are
     * ignored.
     */
    private static void deleteFile(File file) {
        // Null for a plain file, which is then deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
