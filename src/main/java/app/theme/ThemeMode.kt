package app.theme

import androidx.appcompat.app.AppCompatDelegate

/**
 * The appearance the user chose: always light, always dark, or as the system is.
 */
sealed class ThemeMode {
    object LightTheme : ThemeMode()
    object DarkTheme : ThemeMode()
    object SystemTheme : ThemeMode()

    /**
     * The AppCompat night mode that shows this appearance.
     */
    fun nightMode(): Int = when (this) {
        LightTheme -> AppCompatDelegate.MODE_NIGHT_NO
        DarkTheme -> AppCompatDelegate.MODE_NIGHT_YES
        SystemTheme -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
    }
}
