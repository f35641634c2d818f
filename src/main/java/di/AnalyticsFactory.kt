package di

import org.koin.dsl.module
import app.platform.Platform

val analyticsModule = module {
    // Whatever provide() returns on first request is cached as the singleton.
    single { Platform.provider.provide() }
}
