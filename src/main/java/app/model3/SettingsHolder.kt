/*
 * Wraps an optional Settings2, as Course.getScheme returns it.
 */
package app.model3

interface SettingsHolder {
    fun getSettings(): Settings2?
}
