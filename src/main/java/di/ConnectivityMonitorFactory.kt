/*
 * Binds AudioPlayerBridge as the single VideoRecorder, constructed with the Android context Koin
 * holds.
 */
package di

import mediaui.VideoRecorder
import app.media.AudioPlayerBridge
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val connectivityModule = module {
    single<VideoRecorder> { AudioPlayerBridge(androidContext()) }
}
