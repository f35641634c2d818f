/*
 * Builds the app's Koin application for tests from the app's own modules plus any extra ones. It
 * sets the http scheme on the platform config first, makes the result the global Koin, and then
 * points the CredentialStore domain at the loopback address on the server's port.
 * PlatformContainerTest starts the server before calling it.
 */
package app.platform

import config.TalentConfig
import content.CredentialStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.koinApplication
import org.robolectric.RuntimeEnvironment
import stubs.server.PlatformServer

/**
 * The platform container as the app builds it (app.di.AppModules, di.SyncModule and [more]), also
 * the global Koin, pointed at the platform's stand-in [server].
 */
fun startPlatformContainer(server: PlatformServer, vararg more: Module) {
    Platform.instance.config = TalentConfig(scheme = "http://")
    // Kept in Platform.koinInstance so tests can resolve from it directly; startKoin below
    // registers the same instance globally.
    Platform.koinInstance = koinApplication {
        androidContext(RuntimeEnvironment.getApplication())
        modules(listOf(app.di.AppModules.appModule, di.SyncModule) + more)
    }
    // The JSON converter reads its logger from the global container, the app's one in the app.
    startKoin(Platform.koinInstance)
    // The domain is set last, after the container is global, on the CredentialStore instance the
    // container hands out.
    Platform.koinInstance.koin.get<CredentialStore>().setDomain("127.0.0.1:${server.port}")
}
