package download

/**
 * Read-only description of a file to download and its flags.
 */
interface DownloadItem {
    val url: String
    val path: String
    val size: Long
    val name: String
    val mimeType: String?
    val checksum: String?
    val priority: Int
    val retryCount: Int
    val isFavorite: Boolean
    val isLocked: Boolean
    val isReady: Boolean
    val isPublic: Boolean
    val options: DownloadOptions
    val version: Int

    /**
     * Whether the build keeps the former suffix for the session's username hash.
     */
    fun isLegacy(): Boolean
}
