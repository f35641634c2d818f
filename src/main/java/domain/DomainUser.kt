/*
 * Interface for a listed user's surname, avatar, formatted name and id.
 */
package domain

/**
 * A user of the domain as the user search lists them; every text may be absent.
 */
interface DomainUser {
    val surname: String?
    val avatar: String?
    val nameFormatted: String?
    fun getId(): Int
}
