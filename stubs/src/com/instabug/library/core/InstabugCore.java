// Stand-in for the bug-reporting SDK's core facade (not served here): only the members the copies
// call. Flags live in the SDK's preferences; background work goes to PoolProvider.
package com.instabug.library.core;

import com.instabug.library.settings.SettingsManager;
import com.instabug.library.util.threading.PoolProvider;

public class InstabugCore {

    public static void setFirstRunAfterEncryptorUpdate(boolean firstRun) {
        SettingsManager.getInstance().putBoolean("ib_first_run_after_encryptor_update", firstRun);
    }

    public static boolean isUsersPageEnabled() {
        return SettingsManager.getInstance().getBoolean("ib_users_page_enabled", false);
    }

    public static void doOnBackground(Runnable runnable) {
        PoolProvider.postIOTask(runnable);
    }
}
