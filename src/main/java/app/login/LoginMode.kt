/*
 * Ordinals follow declaration order, 0 to 2, so reordering the constants changes the value of any
 * ordinal-based use.
 */
package app.login

/**
 * How the login screen gets its domain: typed by the user, preset by a link (and submitted at
 * once), or fixed by the pop-up that a link opens, where it cannot be changed.
 */
enum class LoginMode {
    DEFAULT,
    WITH_PRESET,
    FIXED_DOMAIN,
}
