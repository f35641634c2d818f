package mq

import okhttp3.Address
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Route
import okhttp3.internal.immutableListOf
import okhttp3.internal.toImmutableList
import x4.c2_2
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.NoSuchElementException

/**
 * Builds the ordered list of proxies to try for one address; a holds them and b indexes the next
 * one.
 */
class l_2(
    val e: Address,
    val f: c2_2,
    val g: Call,
    val h: EventListener
) {
    var a: List<Proxy> = emptyList()

    var c: List<InetSocketAddress> = emptyList()

    val d: MutableList<Route> = mutableListOf()

    var b: Int = 0

    init {
        val url = e.url
        val proxy = e.proxy
        // An explicit proxy on the address wins; the ProxySelector is consulted only when none is
        // set.
        a = if (proxy != null) {
            // If the user specifies a proxy, try that and only that.
            listOf(proxy)
        } else {
            // If the URI lacks a host (as in "http://</"), don't call the ProxySelector.
            val uri = url.toUri()
            // A URI without a host cannot be passed to the selector, so a direct connection is
            // used.
            if (uri.host == null) {
                immutableListOf(Proxy.NO_PROXY)
            } else {
                // Use the ProxySelector's choices, or no proxy when it offers none.
                val proxiesOrNull = e.proxySelector.select(uri)
                // A null or empty selector answer falls back to a single direct connection, so a
                // is never empty.
                if (proxiesOrNull.isNullOrEmpty()) {
                    immutableListOf(Proxy.NO_PROXY)
                } else {
                    proxiesOrNull.toImmutableList()
                }
            }
        }
        b = 0
    }

    /**
     * True while untried proxies remain or routes are held in d.
     */
    fun a(): Boolean {
        return b() || d.isNotEmpty()
    }

    fun b(): Boolean {
        return b < a.size
    }

    /**
     * Iterator over a fixed route list; a is the index of the next route.
     */
    class a_2(val b: List<Route>) {
        var a = 0

        fun a(): Boolean = a < b.size

        fun b(): Route {
            // Calling past the end throws instead of returning null.
            if (!a()) throw NoSuchElementException()
            return b[a++]
        }
    }
}
