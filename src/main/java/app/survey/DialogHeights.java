/*
 * Returns the pixel height for a prompt dialog as a percentage of the display height. The
 * percentage depends on the case mapped from the prompt view type, whether the device is a tablet,
 * and the orientation.
 */
package app.survey;

import android.app.Activity;

import com.instabug.library.internal.device.InstabugDeviceProperties;
import com.instabug.library.util.DisplayUtils;
import com.instabug.library.util.OrientationUtils;

public class DialogHeights {

    public static int calculateDialogHeight(Activity activity, int promptViewType) {
        int height;
        int heightFactor;

        int screenHeight = DisplayUtils.getDisplayHeightInPx(activity);

        int[] switchMap = ViewTypeSwitchMap.positions;
        // Type 0 throws at once. Other types index the map at promptViewType - 1, and any slot
        // holding 0 or 1 falls to the default case.
        if (promptViewType == 0) {
            throw new NullPointerException();
        }

        // Percentage of the screen height, by prompt view type, device and orientation
        switch (switchMap[promptViewType - 1]) {
            case 2:
                if (InstabugDeviceProperties.isTablet(activity)) {
                    if (OrientationUtils.isInLandscape(activity))
                        heightFactor = 60;
                    else
                        heightFactor = 45;
                } else {
                    if (OrientationUtils.isInLandscape(activity))
                        heightFactor = 75;
                    else
                        heightFactor = 52;
                }
                break;
            case 3:
                // Tablets use 80 here in both orientations.
                if (InstabugDeviceProperties.isTablet(activity)) {
                    heightFactor = 80;
                } else {
                    if (OrientationUtils.isInLandscape(activity))
                        heightFactor = 95;
                    else
                        heightFactor = 88;
                }
                break;
            default:
                if (OrientationUtils.isInLandscape(activity)) {
                    if (InstabugDeviceProperties.isTablet(activity))
                        heightFactor = 40;
                    else
                        heightFactor = 45;
                } else {
                    if (InstabugDeviceProperties.isTablet(activity))
                        heightFactor = 25;
                    else
                        heightFactor = 38;
                }
                break;
        }

        // Integer math truncates: a 1920 px phone in portrait under case 2 gets 1920 * 52 / 100 =
        // 998 px.
        height = screenHeight * heightFactor / 100;
        return height;
    }
}
