/*
 * Authentication errors, where only a wrong password has its own kind besides unknown.
 */
package app.model3

enum class AuthError {
    unknown, invalid_password_error
}
