/*
 * Computes the waveform of an audio url with Amplituda and pushes it to one subscriber.
 * emitWaveform handles the threading, caching and error path. It takes the processing step as a
 * lambda, so it does not depend on where the audio comes from.
 */
package app.courselist

import app.media.WaveformCache
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import linc.com.amplituda.AmplitudaProcessingOutput
import linc.com.amplituda.Compress
import mediaui.MediaSource

/**
 * Works out the waveform of the audio at [url] on the io scheduler for [WaveformCache.fetchIds],
 * keeps it in the cache under the url and emits it; a failure emits [MediaSource.notFoundIds].
 */
class Counts(private val owner: WaveformCache, private val url: String, private val samplesPerSecond: Int) :
    ObservableOnSubscribe<List<Int>> {

    override fun subscribe(emitter: ObservableEmitter<List<Int>>) {
        owner.emitWaveform(emitter, url) {
            // Compress.AVERAGE reduces the audio to about samplesPerSecond averaged values for
            // each second of audio.
            owner.amplituda.processAudio(url, Compress.withParams(Compress.AVERAGE, samplesPerSecond))
        }
    }
}

/**
 * Runs [process] on the io scheduler; its waveform, limited in length, is kept in the cache under
 * [key] and emitted, and a failure emits [MediaSource.notFoundIds].
 */
fun <T> WaveformCache.emitWaveform(
    emitter: ObservableEmitter<List<Int>>,
    key: String,
    process: () -> AmplitudaProcessingOutput<T>,
) {
    // subscribe returns at once and the work runs later on the io scheduler. The emitter only ever
    // receives onNext here and is never completed.
    schedulers.io().scheduleDirect {
        // get takes a success callback and a failure callback. On failure nothing is stored in the
        // cache, and the subscriber gets notFoundIds instead of an error.
        process().get({
            val amplitudes = limitSamples(it.amplitudesAsList())
            // The cache receives the already-limited list, so later cache readers and this
            // subscriber get the same samples.
            cache.put(key, amplitudes)
            emitter.onNext(amplitudes)
        }, { emitter.onNext(MediaSource.notFoundIds) })
    }
}
