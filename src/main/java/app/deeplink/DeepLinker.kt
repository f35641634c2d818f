/*
 * Declares the contract for link handling: opening a link, holding it until sign-in, and reacting
 * to the login popup.
 */
package app.deeplink

/**
 * Opens the screens a link names, now or once the user has signed in.
 */
interface DeepLinker {
    fun open(domain: String?, path: String?, skipLoginCheck: Boolean)

    fun handlePendingLink()

    fun clear()

    fun clearPending()

    fun resume()

    fun onCancelled()

    fun onLoginPopupClosed()

    fun setLoginPopupOpen(open: Boolean)
}
