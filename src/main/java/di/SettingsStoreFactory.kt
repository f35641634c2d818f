package di

import locale.LocaleUtils2
import app.navigation.DeepLinkHandler
import org.koin.dsl.module

/**
 * The cast to LocaleUtils2 throws ClassCastException if dispatcher is any other type.
 */
val settingsModule = module {
    // A single instance is built lazily on first request and shared afterwards.
    single { DeepLinkHandler(get(), get(), get(), (dispatcher as LocaleUtils2).navigationRepository()) }
}
