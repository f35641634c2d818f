package app.summary.model

/**
 * Common read-only fields for one summary entry; every value may be absent.
 */
interface ItemInfo {

    val name: String?
    val description: String?
    val url: String?
    val label: String?
    val type: String?
    val key: String?
}
