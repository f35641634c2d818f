package download

/**
 * The switches of this build that DownloadItem.settings carries.
 */
class AppSettings(val ratingPrompt: Feature = Feature(enabled = true)) {
    class Feature(val enabled: Boolean)
}
