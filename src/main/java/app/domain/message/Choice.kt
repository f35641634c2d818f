/*
 * A read-only view of a sender, with an Int id and nullable name and avatar texts.
 */
package app.domain.message

/**
 * The sender of a message or discussion post: its id, names and avatar; the texts may be absent.
 */
interface Choice {
    val id: Int
    val lastName: String?
    val nameFormatted: String?
    val avatar: String?
    fun getName(): String?
}
