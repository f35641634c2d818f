package download

/**
 * Event recorded about a download, with its context, id and timestamp.
 */
interface DownloadEvent {
    val context: DownloadContext
    val id: String?
    val timestamp: Int
    fun description(): String?
}
