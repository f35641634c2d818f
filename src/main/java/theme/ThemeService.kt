/*
 * The appearance is kept as a ThemeMode and the notice flag as a Boolean, each with its own setter
 * and getter.
 */
package theme

/**
 * Stores the appearance setting and the mobile-data notice flag.
 */
interface ThemeService {
    fun setAppearanceMode(value: ThemeMode)

    fun getAppearanceMode(): ThemeMode

    fun setFlag(padContent: Boolean)

    fun getFlag(): Boolean
}
