// Stand-in for the bug-reporting SDK's storage directories (not served here): all under the app's
// files directory.
package com.instabug.library.internal.storage;

import android.content.Context;

import java.io.File;

public class DiskUtils {

    public static File getInstabugDirectory(Context context) {
        File directory = new File(context.getFilesDir(), "instabug");
        directory.mkdirs();
        return directory;
    }

    public static File getInsatbugLogDirectory(String name, Context context) {
        File directory = new File(getInstabugDirectory(context), name);
        directory.mkdirs();
        return directory;
    }
}
