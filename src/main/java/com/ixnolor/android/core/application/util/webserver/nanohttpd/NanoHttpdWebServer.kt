/*
 * Serves a local directory over HTTP on localhost and keeps that server in step with the app
 * moving to the foreground and background. start and stop set the running flag, while the process
 * lifecycle observer stops the server on ON_STOP without clearing the flag. ON_START then restarts
 * it only if a caller had started it. baseUrl and getUnitUrl build addresses from the configured
 * port.
 */
package com.ixnolor.android.core.application.util.webserver.nanohttpd

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import download.DownloadItem
import fi.iki.elonen.SimpleWebServer
import java.net.URL
import app.util2.EventLogger
import app.util2.FileStore
import server.WebServer

/**
 * A NanoHTTPD implementation of WebServer.
 */
class NanoHttpdWebServer(
    private val config: DownloadItem,
    private val log: EventLogger,
    fileUtil: FileStore
) : WebServer {

    /**
     * True only after a successful start and until stop. Background stops leave it as it is, so
     * the foreground handler knows whether to restart.
     */
    private var running: Boolean = false

    init {
        // start and stop the NanoHTTPD web server according to the application state
        val lifecycleObserver = object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onMoveToBackground() {
                server.stop()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onMoveToForeground() {
                if (running) start()
            }

        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    }

    private val server = SimpleWebServer("localhost", config.port, fileUtil.getFile(config.name), true)

    override val baseUrl: String
        get() = "http://localhost:${config.port.toUInt()}"

    override fun getUnitUrl(courseId: Int, unitId: Int) = URL("$baseUrl/$courseId/$unitId/")

    override fun start() {
        try {
            server.start()
            running = true
        } catch (t: Throwable) {
            server.stop()
            running = false
            log.error(t, "Could not start NanoHTTPD simple web server. Attempting to stop previous version and restart.")
            try {
                server.start()
                running = true
            } catch (t: Throwable) {
                log.error(t, "Could not start NanoHTTPD simple web server.")
            }
        }
    }

    override fun stop() {
        server.stop()
        running = false
    }

}
