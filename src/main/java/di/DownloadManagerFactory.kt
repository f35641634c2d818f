/*
 * Binds WaveformCache as the single MediaSource, built from the Android context and one resolved
 * dependency.
 */
package di

import mediaui.MediaSource
import app.media.WaveformCache
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val downloadContentModule = module {
    single<MediaSource> { WaveformCache(androidContext(), get()) }
}
