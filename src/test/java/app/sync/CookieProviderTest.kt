/*
 * Checks that CookieProvider.resolveUrl finds the player address in a unit's HTML, follows the
 * redirect chain served by an in-process HTTP server, and passes each Set-Cookie value on to the
 * next hop. Handlers are registered in start before the server starts. The stream handler records
 * the Cookie header it receives, which the tests assert on. The report API and credential store
 * are interface proxies that throw UnsupportedOperationException on any call.
 */
package app.sync

import com.sun.net.httpserver.HttpServer
import concurrent.schedulers.SchedulersImpl
import content.CredentialStore
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import remote.ReportApi

/**
 * The embedded audio player's address followed through its redirects, against a local server.
 */
class CookieProviderTest {

    /**
     * Port 0 lets the OS pick a free loopback port, and base reads the bound port back, so URLs
     * built from it always match the running server.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val base get() = "http://127.0.0.1:${server.address.port}"
    /**
     * Written by the /stream.mp3 handler on the server's thread, and stays null until a request
     * reaches the stream.
     */
    private var cookieAtStream: String? = null

    /**
     * Builds a dynamic proxy for interface T in which every method throws
     * UnsupportedOperationException; reified T supplies the class at the call site.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> throw UnsupportedOperationException() } as T

    private val provider = CookieProvider(unused<ReportApi>(), unused<CredentialStore>(), SchedulersImpl())

    /**
     * Answers 302 with a Location header and a cookie scoped to Path=/, so the client may send the
     * cookie on any later path of this host; a length of -1 sends no body.
     */
    private fun redirect(path: String, to: String, cookie: String) = server.createContext(path) { ex ->
        ex.responseHeaders.add("Set-Cookie", "$cookie; Path=/")
        ex.responseHeaders.add("Location", to)
        ex.sendResponseHeaders(302, -1)
        ex.close()
    }

    @Before
    fun start() {
        // The chain /player to /step to /stream.mp3 sets a=1 and then b=2, so the stream expects
        // both, in that order, as "a=1; b=2".
        redirect("/player", "/step", "a=1")
        redirect("/step", "/stream.mp3", "b=2")
        // A redirect to itself never ends, so resolution has to give up once it passes the
        // provider's hop limit.
        redirect("/loop", "/loop", "c=3")
        // The cookie here has no attributes such as Path, which checks that a bare name=value is
        // still forwarded.
        server.createContext("/bare") { ex ->
            ex.responseHeaders.add("Set-Cookie", "d=4")
            ex.responseHeaders.add("Location", "/stream.mp3")
            ex.sendResponseHeaders(302, -1)
            ex.close()
        }
        server.createContext("/stream.mp3") { ex ->
            cookieAtStream = ex.requestHeaders.getFirst("Cookie")
            ex.sendResponseHeaders(200, -1)
            ex.close()
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    /**
     * test() subscribes a TestObserver, and await blocks for up to ten seconds because the
     * redirects may complete on another thread.
     */
    private fun resolve(html: String) = provider.resolveUrl(html).test().also { it.await(10, TimeUnit.SECONDS) }

    @Test
    fun thePlayersRedirectsAreFollowedWithTheCookiesTheySet() {
        val result = resolve("<p><iframe width=\"300\" src=\"$base/player\"></iframe></p>")

        result.assertNoErrors()
        assertEquals("$base/stream.mp3", result.values().single().value)
        assertEquals("a=1; b=2", cookieAtStream)
    }

    @Test
    fun aCookieSetWithoutAttributesIsSentOn() {
        resolve("<audio controls src='$base/bare'></audio>").assertNoErrors()
        assertEquals("d=4", cookieAtStream)
    }

    @Test
    fun moreRedirectsThanAllowedFail() {
        resolve("<audio controls src='$base/loop'></audio>").assertError(CookieProvider.CookieParseException::class.java)
    }

    @Test
    fun aUnitWithoutAPlayerGivesNoAddress() {
        // HTML with no iframe or audio source still emits exactly one item, with a null value,
        // rather than an error.
        assertNull(resolve("<p>Listen in class.</p>").values().single().value)
    }
}
