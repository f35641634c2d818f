/*
 * Reports the device's network state as NetworkState values, both on demand and as a stream. The
 * stream is a BehaviorSubject in the companion object, so every instance shares it. The
 * constructor seeds it from the NetworkInfo path. Once refreshSession has registered the
 * default-network callback (API 24 and up), each network gained or lost pushes a fresh reading
 * from getCurrentSession. isValid treats anything but OfflineState as usable.
 */
package api

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

import network.NetworkState
import network.NetworkState.ConnectedState
import network.NetworkState.OfflineState
import network.NetworkState.UnknownState

import content.SessionState2

class ConnectivityMonitor(context: Context) : SessionState2 {

    /**
     * This is null when the service lookup gives no ConnectivityManager, and every reading on
     * either API path is then OfflineState.
     */
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    /**
     * Keeps the callback from being registered more than once; it is set even when no registration
     * took place.
     */
    var registered: Boolean = false
    val networkCallback: ConnectivityManager.NetworkCallback
    val state: Observable<NetworkState>

    init {
        // Seeds the shared subject so that subscribers start from a real reading instead of the
        // UnknownState default.
        refreshState(context)
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                connectionState.onNext(getCurrentSession())
            }
            override fun onLost(network: Network) {
                connectionState.onNext(getCurrentSession())
            }
        }
        // New subscribers get the latest shared value at once, as a BehaviorSubject does.
        state = connectionState
    }

    override fun getCurrentSession(): NetworkState {
        // API 23 and up read the capabilities of the active network; older versions fall back to
        // fetchState.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val manager = connectivityManager
            return (if (manager == null) {
                OfflineState
            } else {
                val activeNetwork = connectivityManager?.activeNetwork
                if (activeNetwork == null) {
                    OfflineState
                } else {
                    val networkCapabilities = connectivityManager?.getNetworkCapabilities(activeNetwork)
                    // Non-cellular transports report type 1, cellular reports type 2
                    if (networkCapabilities == null) {
                        // An active network with no capabilities, or with only transports not
                        // listed below, gives UnknownState rather than offline.
                        UnknownState
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                        || (Build.VERSION.SDK_INT >= 27 && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN))
                        || (Build.VERSION.SDK_INT >= 26 && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE))
                    ) {
                        ConnectedState(1)
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        ConnectedState(2)
                    } else {
                        UnknownState
                    }
                }
            })
        } else {
            return fetchState(connectivityManager)
        }
    }

    override fun getSessionStream(): Observable<NetworkState> = state

    override fun refreshSession() {
        // A second call does nothing, so the callback never gets a duplicate registration.
        if (registered) return

        val cm = connectivityManager
        if (cm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cm.registerDefaultNetworkCallback(networkCallback)
        }
        registered = true
    }

    /**
     * UnknownState passes, so an active network whose transport is not recognised still counts as
     * valid.
     */
    override fun isValid(): Boolean = getCurrentSession() != OfflineState

    companion object ConnectivityHelper {
        /**
         * One subject for the whole process, fed both by refreshState and by every instance's
         * callback.
         */
        val connectionState = BehaviorSubject.createDefault<NetworkState>(UnknownState)

        fun fetchState(connectivityManager: ConnectivityManager?): NetworkState {
            val info = connectivityManager?.activeNetworkInfo
            return if (info == null) {
                OfflineState
            } else {
                // A network that is present but not connected counts as offline.
                if (!info.isConnected) {
                    OfflineState
                } else if (info.type == 0) {
                    ConnectedState(2)
                } else {
                    ConnectedState(1)
                }
            }
        }

        /**
         * A null context or a missing service pushes OfflineState to every subscriber.
         */
        fun refreshState(context: Context?) {
            val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val state = fetchState(manager)
            connectionState.onNext(state)
        }
    }

}
