/*
 * A sealed class over three singletons. nightMode maps each one to an AppCompatDelegate constant,
 * and fromConfiguration maps the other way from a Configuration, but it never returns SystemTheme.
 */
package theme

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate

/**
 * The appearance the user chose: follow the system, or always light or dark.
 */
sealed class ThemeMode {
    object SystemTheme : ThemeMode()
    object LightTheme : ThemeMode()
    object DarkTheme : ThemeMode()

    /**
     * The AppCompat night mode that shows this appearance.
     */
    fun nightMode(): Int = when (this) {
        SystemTheme -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        LightTheme -> AppCompatDelegate.MODE_NIGHT_NO
        DarkTheme -> AppCompatDelegate.MODE_NIGHT_YES
    }

    /**
     * For example, a uiMode whose night bits equal UI_MODE_NIGHT_YES gives DarkTheme, while
     * UI_MODE_NIGHT_NO or UI_MODE_NIGHT_UNDEFINED gives LightTheme.
     */
    companion object {
        /**
         * The appearance a configuration shows: dark in night mode, else light.
         */
        fun fromConfiguration(configuration: Configuration): ThemeMode =
            if (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) DarkTheme
            else LightTheme
    }
}
