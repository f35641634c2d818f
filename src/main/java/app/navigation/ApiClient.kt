/*
 * Stores and reads the app's appearance mode and one boolean flag through a KeyValueStore, acting
 * as the ThemeService. The mode is saved as one of three strings under a single key and mapped
 * back on read; the flag goes straight to the store's isNotifyAboutMobileData property.
 */
package app.navigation

import theme.ThemeMode
import theme.ThemeService
import storage.KeyValueStore

class ApiClient(val keyValueStore: KeyValueStore) :
    ThemeService {
    override fun setAppearanceMode(value: ThemeMode) {
        val modeName: String = when (value) {
            ThemeMode.SystemTheme -> "automatic"
            ThemeMode.LightTheme -> "light"
            ThemeMode.DarkTheme -> "dark"
        }
        keyValueStore.put("settings.appearance_mode", modeName)
    }

    override fun getAppearanceMode(): ThemeMode {
        // A missing key or any unrecognised string reads back as LightTheme, not SystemTheme.
        val str = keyValueStore.getString("settings.appearance_mode") ?: ""
        return when (str) {
            "automatic" -> ThemeMode.SystemTheme
            "light" -> ThemeMode.LightTheme
            "dark" -> ThemeMode.DarkTheme
            else -> ThemeMode.LightTheme
        }
    }

    override fun setFlag(padContent: Boolean) {
        keyValueStore.isNotifyAboutMobileData = padContent
    }

    override fun getFlag(): Boolean {
        return keyValueStore.isNotifyAboutMobileData
    }
}
