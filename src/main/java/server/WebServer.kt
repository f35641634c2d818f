/*
 * start and stop bound the server's lifetime, and the URLs point into that server.
 */
package server

import java.net.URL

/**
 * The local web server that serves the downloaded units' files to the unit pages.
 */
interface WebServer {
    val baseUrl: String

    fun getUnitUrl(courseId: Int, unitId: Int): URL

    fun start()

    fun stop()
}
