/*
 * Stand-in for the learning platform's server, which can't be had here. It serves, on 127.0.0.1, the
 * REST paths of the app's service interface (app/network2/NetworkResponse.kt) under the API path
 * (/api/v2mobile/), the domain map at /domainMap, attachment uploads and, standing in for Vimeo's
 * player service, seeded videos' player configs under /vimeo/, from an in-memory store
 * (PlatformStore) seeded by stubs/server/seed/platform-seed.json. On the test class path only.
 *
 * Sign-in: POST login with `Authorization: Basic base64(login-or-email:password)` returns a token.
 * Later requests carry the token as the `PHPSESSID` header or cookie, or as the user part of a Basic
 * header with an empty password (`base64(token:)`); a user's `login_key` also works as a token.
 * Refusals are `{"error": {"type": ..., "message": ...}}` with a 4xx status. A host it doesn't serve
 * answers the domain request without a domain; with `store.minimumClientVersion` set, an app whose
 * User-Agent ends in an older version code is refused every API call (403 client_too_old).
 * Each request is answered holding the store's lock, which a test that reads the store meanwhile takes too.
 * A test can hold a file's content back (`heldFiles`) to find its download running.
 *
 * Tests: `val server = PlatformServer(); val base = server.start()` (base URL ending in the API path),
 * then `server.stop()`. Alone: see main.
 */
package stubs.server

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch

class PlatformServer(private val seed: () -> InputStream = { defaultSeed() }, val apiPath: String = "/api/v2mobile/") {
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private var http: HttpServer? = null
    lateinit var store: PlatformStore
        private set

    /** Starts on a free port (or [port]) with a fresh store; returns the API base URL. */
    fun start(port: Int = 0): String {
        store = PlatformStore(normalize(seed().use { json.fromJson(it.reader().readText()) }).asObj()!!)
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { ex ->
            val held = heldFiles.keys.firstOrNull { ex.requestURI.rawPath.startsWith("${apiPath}files/$it/content/") }
            if (held == null) try { synchronized(store) { handle(ex) } } finally { ex.close() }
            // A held file's content goes as the test lets it, from a thread of its own.
            else Thread {
                try {
                    val bytes = synchronized(store) { handle(ex, hold = true) }
                    var sent = 0
                    while (sent < bytes.size && http != null) {
                        val allowed = minOf(heldFiles[held] ?: bytes.size, bytes.size)
                        if (allowed > sent) ex.responseBody.apply { write(bytes, sent, allowed - sent); flush() } else Thread.sleep(20)
                        sent = maxOf(sent, allowed)
                    }
                } catch (e: Exception) {
                    // The app stopped reading (a cancelled download).
                } finally {
                    ex.close()
                }
            }.apply { isDaemon = true }.start()
        }
        server.start()
        http = server
        store.baseUrl = "http://127.0.0.1:${server.address.port}$apiPath"
        return store.baseUrl
    }

    val port: Int get() = http!!.address.port

    fun stop() {
        http?.stop(0)
        http = null
    }

    /**
     * Files whose content a test holds back: file id -> how many of its bytes may be sent for now.
     * A download of one gets that many and waits for more until the test raises it or removes the
     * id. Other requests go on meanwhile.
     */
    val heldFiles: MutableMap<Int, Int> = ConcurrentHashMap()

    /** Answers the request; with [hold], sends no body and returns it for the caller to send. */
    private fun handle(ex: HttpExchange, hold: Boolean = false): ByteArray {
        val (status, body) = try {
            200 to route(ex)
        } catch (e: ApiFailure) {
            e.status to obj("error" to obj("type" to e.type, "message" to e.message))
        } catch (e: Exception) {
            400 to obj("error" to obj("type" to "invalid_request_error", "message" to e.toString()))
        }
        val bytes = if (body is Pair<*, *>) {
            ex.responseHeaders.add("Content-Type", body.first as String)
            body.second as ByteArray
        } else {
            ex.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
            json.toJson(body).toByteArray()
        }
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (!hold) ex.responseBody.write(bytes)
        return bytes
    }

    private fun route(ex: HttpExchange): Any? {
        val path = ex.requestURI.rawPath
        val q = params(ex.requestURI.rawQuery)
        val host = ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port"
        store.requestBase.set("http://$host$apiPath")
        if (path == "/domainMap") {
            val name = q["domain"] ?: throw badRequest("Which domain?")
            if (!store.knowsDomain(name)) throw ApiFailure(404, "invalid_request_error", "Unknown domain $name")
            return obj("domain" to host)
        }
        if (path.startsWith("/vimeo/")) return store.vimeo(path.removePrefix("/vimeo/"), "http://$host/vimeo/")
        if (!path.startsWith(apiPath)) throw notFound("Path $path")
        val rel = path.removePrefix(apiPath).trimEnd('/')
        if (!store.servesClient(ex.requestHeaders.getFirst("User-Agent"))) throw ApiFailure(403, "client_too_old", "Update the app to go on")
        val m = ex.requestMethod
        when ("$m $rel") {
            // A host the platform doesn't serve names no domain.
            "GET domain" -> return if (store.serves(host)) store.domainInfo(host) else obj()
            "POST login" -> {
                val (login, password) = basic(ex)?.split(':', limit = 2)?.takeIf { it.size == 2 && it[1].isNotEmpty() }
                    ?: throw badRequest("Sign in with Basic credentials")
                val result = store.signIn(login, password)
                ex.responseHeaders.add("Set-Cookie", "PHPSESSID=${result["token"]}; Path=/")
                return result
            }
            "POST password/reset" -> return store.resetPassword(params(ex.requestBody.readBytes().decodeToString())["email"])
        }
        if (m == "GET" && rel.startsWith("captions/")) return store.caption(rel.split('/')[1].toInt())
        val u = store.userForToken(token(ex)) ?: throw ApiFailure(401, "token_expired_error", "Sign in first")
        val ids = Regex("/(\\d+)(?=/|$)").findAll("/$rel").map { it.groupValues[1].toInt() }.toList()
        // A file's address ends in its name (files/<id>/content/<name>), as the app reads a
        // document's kind from it.
        val route = "$m " + "/$rel".replace(Regex("/\\d+(?=/|$)"), "/#").replace(Regex("^/files/#/content/[^/]+$"), "/files/#/content").removePrefix("/")
        fun body() = json.fromJson(ex.requestBody.readBytes().decodeToString()).let(::normalize)
        fun bodyObj() = body().asObj() ?: throw badRequest("Expected a JSON object")
        if (m == "POST" && rel.startsWith("uploadattachment/type:")) return upload(ex, u, rel.substringAfter("type:"))
        return when (route) {
            "GET users/me" -> store.profile(u, u)
            "GET users/#" -> store.profileOf(u, ids[0])
            "GET users/#/events" -> store.userEvents(u, ids[0])
            "GET terms" -> store.terms(u)
            "POST terms/acceptance" -> store.acceptTerms(u)
            "GET domain/statistics" -> store.statistics(u)
            "GET alvonix" -> store.domainUsers(u, q["query"] ?: "", q["page"].int() ?: 20, q["limit"].int(), q["days"].int())
            "GET courses" -> store.myCourses(u)
            "GET courses/#" -> store.courseFor(u, ids[0])
            "PUT courses/#/enrollment" -> store.enroll(u, ids[0], q["enroll"] != "0")
            "DELETE courses/#/enrollment" -> store.enroll(u, ids[0], false)
            "GET courses/#/units/#" -> store.unitFor(u, ids[0], ids[1])
            "GET courses/#/files" -> store.sharedFiles(u, ids[0])
            "GET files/search" -> store.searchFiles(u, q["query"] ?: "")
            "GET files/#/content" -> store.fileContent(u, ids[0])
            "POST units/update" -> store.updateUnits(u, bodyObj())
            "POST units/viewed" -> store.viewed(u, body().asObjs())
            "POST tests/initiate" -> store.initiateTests(u, bodyObj())
            "POST ilt/registrations" -> store.registerIlt(u, body().asObjs())
            "GET discussions" -> store.topics(u)
            "POST discussions" -> store.postTopic(u, bodyObj())
            "GET discussions/#" -> store.topic(u, ids[0])
            "PUT discussions/#" -> store.updateTopic(u, ids[0], bodyObj())
            "DELETE discussions/#" -> store.deleteTopic(u, ids[0])
            "POST discussions/#/replies" -> store.reply(u, ids[0], bodyObj())
            "POST discussions/replies" -> store.reply(u, null, bodyObj())
            "PUT discussions/replies/#/vote" -> store.vote(u, ids[0], q["voted"] != "0")
            "GET messages/inbox" -> store.folder(u, sent = false)
            "GET messages/sent" -> store.folder(u, sent = true)
            "POST messages" -> store.send(u, bodyObj())
            "GET messages/#" -> store.message(u, ids[0], q["details"] == "true")
            "DELETE messages/#" -> store.deleteMessage(u, ids[0])
            "GET messages/recipients", "GET messages/recipients/search" -> store.recipients(u, q["query"] ?: "")
            else -> throw notFound("Path $m $rel")
        }
    }

    private fun basic(ex: HttpExchange): String? = ex.requestHeaders.getFirst("Authorization")
        ?.takeIf { it.startsWith("Basic ") }
        ?.let { runCatching { Base64.getDecoder().decode(it.substring(6).trim()).decodeToString() }.getOrNull() }

    private fun token(ex: HttpExchange): String? {
        val headers = ex.requestHeaders
        return headers.getFirst("PHPSESSID")
            ?: headers["Cookie"].orEmpty().flatMap { it.split(';') }.map { it.trim() }
                .firstOrNull { it.startsWith("PHPSESSID=") }?.substringAfter('=')
            ?: basic(ex)?.takeIf { it.endsWith(":") }?.dropLast(1)
    }

    /** Reads the "attachment" part of a multipart/form-data body (bytes kept one-to-one as ISO-8859-1). */
    private fun upload(ex: HttpExchange, u: Obj, category: String): Any? {
        val boundary = ex.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        if (boundary.isNullOrEmpty()) throw badRequest("Expected multipart/form-data")
        val raw = String(ex.requestBody.readBytes(), Charsets.ISO_8859_1)
        val part = raw.split("--$boundary").firstOrNull { it.contains(Regex("name=\"attachment\"")) }
            ?: throw badRequest("No attachment part")
        val head = part.substringBefore("\r\n\r\n")
        val name = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: "attachment"
        val type = Regex("(?i)Content-Type:\\s*(\\S+)").find(head)?.groupValues?.get(1) ?: "application/octet-stream"
        val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        return store.upload(u, name, type, category, content.toByteArray(Charsets.ISO_8859_1))
    }

    companion object {
        private fun defaultSeed(): InputStream = System.getProperty("platform.seed")?.let { File(it).inputStream() }
            ?: PlatformServer::class.java.getResourceAsStream("/platform-seed.json")!!

        private fun params(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

        /** Moshi reads every JSON number as a Double: whole ones become Long, and containers mutable. */
        private fun normalize(v: Any?): Any? = when (v) {
            is Map<*, *> -> v.entries.associateTo(linkedMapOf<String, Any?>()) { (k, x) -> k as String to normalize(x) }
            is List<*> -> v.mapTo(mutableListOf(), ::normalize)
            is Double -> if (v % 1.0 == 0.0 && Math.abs(v) < 1e15) v.toLong() else v
            else -> v
        }

        /** Runs alone until stopped: port from the first argument or -Dplatform.port (default: a free one). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = PlatformServer()
            val base = server.start((args.firstOrNull() ?: System.getProperty("platform.port"))?.toInt() ?: 0)
            println("Platform stand-in at $base (domain map: http://127.0.0.1:${server.port}/domainMap)")
            Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
            CountDownLatch(1).await()
        }
    }
}
