// Stand-in for the bug-reporting SDK's clock (not served here).
package com.instabug.library.util;

public class TimeUtils {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
