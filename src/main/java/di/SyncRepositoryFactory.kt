/*
 * Binds UnitProgressReporter.ReporterFactory as the single Analytics.AnalyticsFactory; its second
 * argument comes from the platform's Koin instance, not this container.
 */
package di

import mediaui.Analytics
import app.platform.Platform
import app.media.UnitProgressReporter
import org.koin.dsl.module

val SyncModule = module {
    single<Analytics.AnalyticsFactory> { UnitProgressReporter.ReporterFactory(get(), Platform.koinInstance.koin.get()) }
}
