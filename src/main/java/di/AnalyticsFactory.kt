package di

import org.koin.dsl.module
import app.platform.Platform

val analyticsModule = module {
    // The platform's bus, read on first request, is cached as the singleton.
    single { Platform.instance.eventBus }
}
