package app.theme

/**
 * The appearance and mobile-data settings kept in the app's preferences.
 */
interface ThemeService {
    fun getThemeMode(): ThemeMode
    fun setThemeMode(mode: ThemeMode)
    fun isNotifyMobileData(): Boolean
    fun setNotifyMobileData(notify: Boolean)
}
