package content

import io.reactivex.rxjava3.core.Observable
import network.NetworkState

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
    fun getSessionStream(): Observable<NetworkState>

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
