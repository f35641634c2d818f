/*
 * Checks the theme settings sheet against a real ThemeService backed by StorageManager and a real
 * EventBus. Both are served from Koin, so the sheet resolves the same instances the test reads. A
 * picked theme should be stored, broadcast once, and shown checked by a sheet opened later.
 * Turning on "follow the system" while the system already shows the chosen light theme should
 * store SystemTheme without a broadcast.
 */
package app.profile

import android.view.ContextThemeWrapper
import android.widget.RadioButton
import androidx.appcompat.widget.SwitchCompat
import app.navigation.ApiClient
import app.storage.StorageManager
import com.ixnolor.android.application.R
import com.ixnolor.android.core.platform.util.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import theme.ThemeMode
import theme.ThemeService

@RunWith(RobolectricTestRunner::class)
class ThemeSettingsSheetTest {

    /**
     * The wrapper applies the app theme, so the sheet's views inflate with the attributes they
     * need.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.IxnoLorTheme2)
    /**
     * The stored choice persists across sheet instances within a test, which lets a second sheet
     * read back the first one's pick.
     */
    private val themes: ThemeService = ApiClient(StorageManager(RuntimeEnvironment.getApplication()))
    private val events = EventBus()

    init {
        // Koin starts for each test instance and stops in @After, so the two tests never share a
        // context.
        startKoin { modules(module { single { themes }; single { events } }) }
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun aThemePickedIsKeptAndAnnounced() {
        val changes = mutableListOf<Map<String, String>>()
        events.register("com.epignosishq.action.THEME_CHANGE_TRIGGERED") { changes += it }

        // The click goes to the option row, not its radio button, so the row's handler does the
        // storing and broadcasting.
        ThemeSettingsSheet(context).view.findViewById<android.view.View>(R.id.dark_option).performClick()

        assertEquals(ThemeMode.DarkTheme, themes.getAppearanceMode())
        assertEquals(1, changes.size)
        // A sheet opened later shows the kept choice.
        val again = ThemeSettingsSheet(context).view
        assertTrue(again.findViewById<RadioButton>(R.id.radio_dark_option).isChecked)
        assertFalse(again.findViewById<RadioButton>(R.id.radio_light_option).isChecked)
        assertFalse(again.findViewById<SwitchCompat>(R.id.switch_automatic).isChecked)
    }

    @Test
    fun followingTheSystemInItsOwnThemeAnnouncesNothing() {
        val changes = mutableListOf<Map<String, String>>()
        events.register("com.epignosishq.action.THEME_CHANGE_TRIGGERED") { changes += it }
        val sheet = ThemeSettingsSheet(context).view

        // The system shows the light theme, the one already chosen: nothing to redraw.
        sheet.findViewById<SwitchCompat>(R.id.switch_automatic).isChecked = true

        assertEquals(ThemeMode.SystemTheme, themes.getAppearanceMode())
        // No broadcast is expected here because the visible theme does not change.
        assertEquals(0, changes.size)
        assertTrue(sheet.findViewById<RadioButton>(R.id.radio_light_option).isChecked)
    }
}
