/*
 * Error kinds an action can end with, which Holder.getSettings returns.
 */
package app.model3

enum class ActionError {
    unknown, invalid_action, session_full, session_expired, user_not_in_session, invalid_permissions
}
