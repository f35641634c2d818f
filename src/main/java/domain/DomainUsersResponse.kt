/*
 * Interface for a user search response, which yields its list of users.
 */
package domain

/**
 * A page of the user search; the list is null when the response has none.
 */
interface DomainUsersResponse {
    fun getUsers(): List<DomainUser>?
}
