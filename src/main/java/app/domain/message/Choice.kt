package app.domain.message

/**
 * The sender of a message, topic or reply.
 */
interface Choice {
    val id: Int
    fun getName(): String?
    val lastName: String?
    val nameFormatted: String?
    val avatar: String?
}
