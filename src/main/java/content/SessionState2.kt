package content

import sl.j_2
import state.NetworkState

/**
 * Exposes the session's network state as a current value and as a stream, and allows it to be
 * refreshed or checked for validity.
 */
interface SessionState2 {

    /**
     * Gets the current session's state.
     * @return the [NetworkState] of the session.
     */
    fun getCurrentSession(): NetworkState

    /**
     * Gets a stream of [NetworkState] values.
     * @return an observable stream of the network state.
     */
    fun getSessionStream(): j_2<NetworkState>

    /**
     * Refreshes the session.
     */
    fun refreshSession()

    /**
     * Checks if the session is valid.
     * @return true if the session is valid.
     */
    fun isValid(): Boolean
}
