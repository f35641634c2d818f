/*
 * Two aliases for domain.DomainUser, so either name is the same type.
 */
package users

/**
 * A user of the domain, under the names the user list and the user's profile read it by.
 */
typealias DomainUser = domain.DomainUser

typealias UserInfo = domain.DomainUser
