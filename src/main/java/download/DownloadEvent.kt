package download

/**
 * Event recorded about a download, with its context, id and timestamp.
 */
interface DownloadEvent {
    val context: DownloadContext
    val id: String?
    val timestamp: Int
    fun description(): String?

    /** The text of the event (a recent search's query), as the search filters read it. */
    val title: String
        get() = description().orEmpty()
}
