package di

import app.deeplink.DeepLinker
import app.platform.Platform
import app.navigation.DeepLinkHandler
import org.koin.dsl.module

/**
 * The user service comes from the platform container.
 */
val settingsModule = module {
    // A single instance is built lazily on first request and shared afterwards.
    single<DeepLinker> { DeepLinkHandler(get(), get(), get(), Platform.koinInstance.koin.get()) }
}
