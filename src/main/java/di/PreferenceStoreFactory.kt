/*
 * Binds RecorderManager as the single DownloadCache, constructed with the Android context Koin
 * holds.
 */
package di

import mediaui.DownloadCache
import app.media.RecorderManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val preferencesModule = module {
    single<DownloadCache> { RecorderManager(androidContext()) }
}
