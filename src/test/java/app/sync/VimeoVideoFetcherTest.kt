/*
 * Points VimeoClient.playerUrl at a local HTTP server that serves a fixed player config, then
 * checks the playable address and subtitle tracks that fetchUnitContent reads from it. The server
 * answers 200 only for the expected video id, the h query, and a Referer equal to the domain that
 * the credential store returns from getStoredToken; anything else gets 403. Errors passed to the
 * logger are captured in logged. playerUrl is process-wide, so stop restores it.
 */
package app.sync

import app.model3.ContentType
import app.util2.EventLogger
import app.video.fetch.VimeoClient
import com.sun.net.httpserver.HttpServer
import content.CredentialStore
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unit.UnitContent
import unit.UrlResolver

/**
 * A Vimeo unit's playable address read from the player config that a local server serves.
 */
@RunWith(RobolectricTestRunner::class)
class VimeoVideoFetcherTest {

    /**
     * Port 0 picks a free port, and start reads the port number back after binding.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val domain = "https://school.example"
    private val logged = mutableListOf<Throwable>()

    /**
     * Records the Throwable of every error call; all other calls do nothing and return null.
     */
    private val logger = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EventLogger::class.java)) { _, m, args ->
        if (m.name == "error") logged.add(args[0] as Throwable)
        null
    } as EventLogger
    private val credentials = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CredentialStore::class.java)) { _, m, _ ->
        if (m.name == "getStoredToken") domain else throw UnsupportedOperationException(m.name)
    } as CredentialStore
    /**
     * Every resolver call throws, so each case must be handled without the resolver.
     */
    private val unusedResolver = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UrlResolver::class.java)) { _, _, _ ->
        throw UnsupportedOperationException()
    } as UrlResolver

    private val fetcher = VimeoVideoFetcher(logger, credentials, unusedResolver)
    private val config = """{"video": {"duration": 62, "title": "Welcome", "owner": {"name": "School"}, "thumbs": {"640": "http://t/640.jpg"}},
        "request": {"files": {"progressive": [{"url": "http://cdn.test/76979871-720.mp4", "quality": "720p"}]},
        "text_tracks": [{"lang": "en", "label": "English", "url": "/texttrack/5.vtt", "kind": "subtitles"}]}}"""

    @Before
    fun start() {
        // The unlisted video plays only with its hash and when embedded on the customer's domain.
        server.createContext("/video/") { ex ->
            val allowed = ex.requestURI.path == "/video/76979871/config" && ex.requestURI.query == "h=8272103f6e" &&
                ex.requestHeaders.getFirst("Referer") == domain
            val body = config.toByteArray()
            // The 200 declares the exact body length before the body is written; the 403 passes -1
            // to send no body.
            if (allowed) ex.sendResponseHeaders(200, body.size.toLong()) else ex.sendResponseHeaders(403, -1)
            if (allowed) ex.responseBody.write(body)
            ex.close()
        }
        server.start()
        // Set only after the server has its port, so the address includes the bound port.
        VimeoClient.playerUrl = "http://127.0.0.1:${server.address.port}/video/"
    }

    @After
    fun stop() {
        VimeoClient.playerUrl = "https://player.vimeo.com/video/"
        server.stop(0)
    }

    private fun fetch(html: String, link: String? = null): UnitContent {
        val result = fetcher.fetchUnitContent(ContentType.vimeo, html, link, null, null).test()
        result.await(10, TimeUnit.SECONDS)
        // Even the restricted case must complete with exactly one UnitContent rather than an
        // error.
        result.assertNoErrors().assertComplete()
        return result.values().single()
    }

    @Test
    fun theEmbeddedPlayerGivesTheVideoAddressAndSubtitles() {
        // The id 76979871 and the h query from the iframe are carried over to the config path and
        // query.
        val content = fetch("<p><iframe src=\"https://player.vimeo.com/video/76979871?h=8272103f6e\" width=\"640\"></iframe></p>")

        assertEquals("http://cdn.test/76979871-720.mp4", content.url)
        val track = (content.metadata!!["subtitles"] as List<*>).single() as Map<*, *>
        assertEquals("https://vimeo.com/texttrack/5.vtt", track["url"])
        assertEquals(emptyList<Throwable>(), logged)
    }

    @Test
    fun aRestrictedVideoGivesNoAddressAndIsLogged() {
        // Without the hash the server answers 403, so the content has a null url and the error
        // message is logged.
        val content = fetch("<iframe src=\"https://player.vimeo.com/video/76979871\"></iframe>")

        assertNull(content.url)
        assertEquals("Video has restricted playback", logged.single().message)
    }

    @Test
    fun whenTheEmbeddedPlayerFailsTheUnitsOwnLinkIsTried() {
        // Video 111 gets a 403, so the fetcher falls back to the unit's link, whose id and h query
        // make an allowed request.
        val content = fetch("<iframe src=\"https://player.vimeo.com/video/111\"></iframe>", "https://vimeo.com/76979871?h=8272103f6e")

        assertEquals("http://cdn.test/76979871-720.mp4", content.url)
    }
}
