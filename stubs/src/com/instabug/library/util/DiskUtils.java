// Stand-in for the bug-reporting SDK's directory listing helper (not served here).
package com.instabug.library.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DiskUtils {

    public static List<File> listFilesInDirectory(File directory) {
        File[] files = directory.listFiles();
        return files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
    }
}
