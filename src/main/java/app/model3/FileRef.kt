package app.model3

/**
 * A file reference exposing url, href and path as separate strings, each of which may be absent.
 */
interface FileRef {
    val url: String?
    fun getMimeType(): String?
    val href: String?
    val label: String?
    fun getDetails(): String?
    val id: String?
    val path: String?

}
