// Stand-in for the bug-reporting SDK's display helper (not served here).
package com.instabug.library.util;

import android.app.Activity;

public class DisplayUtils {

    public static int getDisplayHeightInPx(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
