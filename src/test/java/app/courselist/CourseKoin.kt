/*
 * Starts Koin for the course list tests with the same three bindings in two containers: the global
 * one that startKoin registers and a separate application stored in Platform.koinInstance. The
 * TalentConfig aimed at the server's port is bound as the DownloadItem and returned for building
 * clients.
 */
package app.courselist

import app.platform.Platform
import app.util2.EventLogger
import app.util2.Logger
import config.TalentConfig
import download.DownloadItem
import org.koin.core.context.startKoin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import platform.TimberLogger
import stubs.server.PlatformServer

/** The app's configuration pointed at the stand-in, and the Koin both containers read it from. */
fun startCourseKoin(server: PlatformServer): TalentConfig {
    val config = TalentConfig(scheme = "http://", domain = "127.0.0.1:${server.port}")
    val services = module {
        single<DownloadItem> { config }
        single<EventLogger> { TimberLogger(false) }
        single<Logger> { quiet() }
    }
    startKoin { modules(services) }
    Platform.koinInstance = koinApplication { modules(services) }
    return config
}

