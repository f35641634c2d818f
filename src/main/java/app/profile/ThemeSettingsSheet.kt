/*
 * Builds a bottom sheet for choosing light, dark or system-following appearance, and keeps its
 * controls matched to ThemeService. Clicks on the light and dark options and changes to the
 * automatic switch all go through setTheme. setTheme stores the mode, may broadcast a theme-change
 * event, then calls refreshOptions to redraw. refreshOptions reads the stored mode back and clears
 * ignoreSwitchEvents while it sets the switch, so that programmatic change never loops back into
 * setTheme.
 */
package app.profile

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import app.ui.binding.ThemeSettingsBinding
import com.ixnolor.android.core.platform.util.EventBus
import mediaui.BottomSheet
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import theme.ThemeMode
import theme.ThemeService
import java.lang.ref.WeakReference

class ThemeSettingsSheet(private val context: Context) : BottomSheet.SheetLayout, KoinComponent {
    private val binding = ThemeSettingsBinding.inflate(LayoutInflater.from(context))
    private val root = binding.root

    /**
     * Resolved lazily from Koin; its first use is the refreshOptions call in init.
     */
    private val themeStore by lazy { get<ThemeService>() }

    private val eventBus by lazy { get<EventBus>() }

    // Changes of the automatic switch are handled only while this is true
    private var ignoreSwitchEvents = false
    override val view: View
        get() = root

    init {
        refreshOptions()
        val weadkThis = WeakReference(this)
        binding.lightOption.setOnTouchListener(weadkThis.get()?.let { ScaleOnTouchListener(binding.lightOptionTopView) })
        binding.lightOption.setOnClickListener { weadkThis.get()?.setTheme(ThemeMode.LightTheme) }
        binding.darkOption.setOnTouchListener(weadkThis.get()?.let { ScaleOnTouchListener(binding.darkOptionTopView) })
        binding.darkOption.setOnClickListener { weadkThis.get()?.setTheme(ThemeMode.DarkTheme) }
        binding.switchAutomatic.setOnCheckedChangeListener { _, isChecked ->
            if (ignoreSwitchEvents) {
                // Unchecking keeps the current look: on a device in dark mode it stores DarkTheme,
                // otherwise LightTheme.
                weadkThis.get()?.setTheme(if (isChecked) ThemeMode.SystemTheme else if (isSystemDarkMode) ThemeMode.DarkTheme else ThemeMode.LightTheme)
            }
        }
        ignoreSwitchEvents = true
    }

    private val isSystemDarkMode: Boolean
        get() {
            val configuration = context.resources.configuration
            return ThemeMode.fromConfiguration(configuration) == ThemeMode.DarkTheme
        }

    private fun refreshOptions() {
        binding.followSystemOption.setVisibility(if (Build.VERSION.SDK_INT >= 29) View.VISIBLE else View.GONE)
        ignoreSwitchEvents = false
        binding.switchAutomatic.isChecked = themeStore.getAppearanceMode() == ThemeMode.SystemTheme
        ignoreSwitchEvents = true
        // In system mode the effective theme comes from the current configuration, so the radio
        // buttons and borders show what the user actually sees.
        val isDarkTheme = when (themeStore.getAppearanceMode()) {
            ThemeMode.DarkTheme -> true
            ThemeMode.LightTheme -> false
            ThemeMode.SystemTheme -> isSystemDarkMode
        }
        binding.radioLightOption.isChecked = !isDarkTheme
        binding.imageLightOptionBorder.visibility = if (isDarkTheme) View.GONE else View.VISIBLE
        binding.radioDarkOption.isChecked = isDarkTheme
        binding.imageDarkOptionBorder.visibility = if (isDarkTheme) View.VISIBLE else View.GONE
    }

    private fun setTheme(theme: ThemeMode) {
        val previousMode = themeStore.getAppearanceMode()
        themeStore.setAppearanceMode(theme)
        // Broadcast only when the theme in effect may have changed
        if (previousMode != theme && ((theme != ThemeMode.SystemTheme && previousMode != ThemeMode.SystemTheme) || (theme == ThemeMode.DarkTheme) != isSystemDarkMode)) {
            eventBus.broadcast("com.epignosishq.action.THEME_CHANGE_TRIGGERED", null)
        }
        // Redraws from the stored value rather than the argument, so the controls match what
        // ThemeService holds.
        refreshOptions()
    }

    override fun onAttach(sheet: BottomSheet) {
    }

    override fun onDetach(sheet: BottomSheet) {
    }
}
