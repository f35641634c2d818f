// Stand-in for the bug-reporting SDK's file helpers (not served here): only the members the copies call.
package com.instabug.library.util;

import java.io.File;

public class FileUtils {

    /**
     * The byte count of a file, or of every file under a directory.
     */
    public static long getSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }

    /**
     * Whether the file is one the SDK writes for a bug or crash report.
     */
    public static boolean isFileRelatedToBugOrCrashReport(String path) {
        String name = new File(path).getName();
        return name.startsWith("bug_") || name.startsWith("crash_");
    }
}
