package app.sync

/**
 * Page parts left empty: the tests read the gaps and reports, not the styles.
 */
internal object PlainTextProvider : app.audio.recorder.TextProvider {
    override fun getHelpText() = ""
    override fun getDisplayName(context: android.content.Context) = ""
    override fun setListener(changeListener: theme.ThemeMode) {}
    override fun getDefaultValue() = ""
    override fun getDescription(isHtml: Boolean) = ""
    override fun getSummary() = ""
    override fun getFooter() = ""
    override fun getTag() = ""
    override fun getIcon() = ""
    override fun getSubtitle(text: String) = ""
    override fun getLabel(isArrayEntry: Boolean) = ""
    override fun formatValue(value: String) = value
    override fun getHint(text: String): String? = null
    override fun getPlaceholder() = ""
}
