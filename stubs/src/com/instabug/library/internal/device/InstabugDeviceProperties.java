// Stand-in for the bug-reporting SDK's device facts (not served here).
package com.instabug.library.internal.device;

import android.content.Context;
import android.content.res.Configuration;

public class InstabugDeviceProperties {

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
