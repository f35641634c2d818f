package app.ui.binding

/**
 * The theme sheet, bound from theme_settings.
 */
typealias ThemeSettingsBinding = com.ixnolor.android.application.databinding.ThemeSettingsBinding
