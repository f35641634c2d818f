/*
 * Each subscription gives the emitter and the file's path to emitWaveform, together with a block
 * that runs Amplituda on the file.
 */
package app.media

import app.courselist.emitWaveform
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import linc.com.amplituda.Compress
import mediaui.MediaSource
import java.io.File

/**
 * Works out the waveform of [file] on the io scheduler for [WaveformCache.fetchIdsForFile], keeps
 * it in the cache under the file's path and emits it; a failure emits [MediaSource.notFoundIds].
 */
class FileCounts(private val owner: WaveformCache, private val file: File, private val samplesPerSecond: Int) :
    ObservableOnSubscribe<List<Int>> {

    override fun subscribe(emitter: ObservableEmitter<List<Int>>) {
        owner.emitWaveform(emitter, file.path) {
            // The audio is condensed in Compress.AVERAGE mode to samplesPerSecond values per
            // second of audio.
            owner.amplituda.processAudio(file, Compress.withParams(Compress.AVERAGE, samplesPerSecond))
        }
    }
}
