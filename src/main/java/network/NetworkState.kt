/*
 * The class is sealed, so a when over the three states is exhaustive; two ConnectedState values
 * are equal when their types match.
 */
package network

/**
 * The device's connection: unknown until first read, offline, or connected through a transport
 * type (1 for Wi-Fi, Ethernet and the like, 2 for cellular).
 */
sealed class NetworkState {
    object UnknownState : NetworkState()
    object OfflineState : NetworkState()
    data class ConnectedState(val type: Int) : NetworkState()
}
