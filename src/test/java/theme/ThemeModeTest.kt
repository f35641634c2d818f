/*
 * Checks that ThemeMode.fromConfiguration maps the night bits of Configuration.uiMode to DarkTheme
 * or LightTheme, and that DarkTheme asks AppCompatDelegate for MODE_NIGHT_YES.
 */
package theme

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeModeTest {

    @Test
    fun aNightConfigurationReadsAsTheDarkThemeWhichAsksForNightMode() {
        // uiMode packs the night flag and the device type into one int, so both are or-ed
        // together, as in a real configuration.
        val night = Configuration().apply { uiMode = Configuration.UI_MODE_NIGHT_YES or Configuration.UI_MODE_TYPE_NORMAL }

        val mode = ThemeMode.fromConfiguration(night)

        assertEquals(ThemeMode.DarkTheme, mode)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, mode.nightMode())
    }

    @Test
    fun aDayConfigurationReadsAsTheLightTheme() {
        val day = Configuration().apply { uiMode = Configuration.UI_MODE_NIGHT_NO or Configuration.UI_MODE_TYPE_NORMAL }

        assertEquals(ThemeMode.LightTheme, ThemeMode.fromConfiguration(day))
    }
}
