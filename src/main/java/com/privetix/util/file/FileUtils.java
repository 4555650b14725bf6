package com.privetix.util.file;

import java.io.File;

/**
 * File names from paths and URLs, and folder making.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * The text after the last '.', or "" when there is none.
     */
    public static String getFileExtendName(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /**
     * The last path segment of a URL, without its query or fragment.
     */
    public static String getFileNameByUrl(String url) {
        String path = url.split("[?#]", 2)[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getFileNameByPath(String path) {
        return new File(path).getName();
    }

    /**
     * Makes the folders above filePath; true when they exist afterwards.
     */
    public static boolean makeDirs(String filePath) {
        File folder = new File(filePath).getParentFile();
        return folder == null || folder.isDirectory() || folder.mkdirs();
    }
}
