/*
 * The three folder values that Message2 carries.
 */
package app.domain.message

/**
 * The folder a message is listed in; all lists both.
 */
enum class MessageFolder {
    inbox,
    sent,
    all,
}
