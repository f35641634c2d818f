/*
 * Derives the setting from the flags of the running app.
 */
package settings

import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * The settings of the installed build: a debuggable build expects every schema change to come
 * with its migration.
 */
class AppBuildConfig(context: Context) : BuildConfig {
    /**
     * The value is read once, at construction; masking with FLAG_DEBUGGABLE tests that single bit
     * of the application flags.
     */
    override val needsMigration: Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
