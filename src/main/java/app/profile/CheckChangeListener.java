/*
 * Maps a switch's checked state to a theme on the settings sheet: checked selects the system theme
 * and unchecked selects the light theme.
 */
package app.profile;

import android.widget.CompoundButton;

import app.theme.ThemeMode;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final ThemeSettingsSheet owner;
    /**
     * The sheet is reached through a weak reference, so a change made after the sheet has been
     * collected does nothing.
     */
    public final WeakReference weakThis;

    public CheckChangeListener(ThemeSettingsSheet themeSettingsSheet, WeakReference weakReference) {
        this.owner      = themeSettingsSheet;
        this.weakThis   = weakReference;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        ThemeSettingsSheet themeSettingsSheet = this.owner;
        WeakReference weakReference = this.weakThis;
        Intrinsics.checkNotNullParameter(themeSettingsSheet, "this$0");
        Intrinsics.checkNotNullParameter(weakReference, "$weakThis");
        // The change is applied only while the owner's ignoreSwitchEvents flag is true; when the
        // flag is false, the event is dropped.
        if (themeSettingsSheet.ignoreSwitchEvents) {
            ThemeSettingsSheet themeSettingsSheet2 = (ThemeSettingsSheet) weakReference.get();
            if (themeSettingsSheet2 != null) {
                themeSettingsSheet2.setTheme(z ? ThemeMode.SystemTheme.INSTANCE : ThemeMode.LightTheme.INSTANCE);
            }
        }
    }
}
