/*
 * Serves integer lists for a media URL or file as RxJava Observables. A small LruCache is keyed by
 * the URL string or the file path. A cache hit emits the stored list immediately. A miss creates
 * an Observable from a Counts or FileCounts source, given this object, the input and a sample step
 * derived from the media's duration. limitSamples trims a list to 200 entries for display.
 */
package app.media

import android.content.Context
import android.media.MediaMetadataRetriever
import android.util.LruCache
import androidx.core.net.toUri
import kotlin.random.Random
import app.courselist.Counts
import io.reactivex.rxjava3.core.Observable.create as d_2
import io.reactivex.rxjava3.core.Observable.just as x_2
import linc.com.amplituda.Amplituda
import mediaui.MediaSource
import concurrent.schedulers.AuthRepository
import io.reactivex.rxjava3.core.Observable as j_2
import java.io.File
import kotlin.math.roundToLong

class WaveformCache(context: Context, val schedulers: AuthRepository) : MediaSource {
    val amplituda = Amplituda(context)
    /**
     * Holds at most four lists, evicting the least recently used.
     */
    val cache = LruCache<String, List<Int>>(4)

    override fun fetchIds(url: String, duration: Long?): j_2<List<Int>> {
        val key = url
        // computeSampleStep runs on the calling thread while the Observable is being built, before
        // any subscription; with a null duration it opens the media to read its metadata.
        return cache[key]?.let { x_2(it) } ?: d_2(
            Counts(this, url, computeSampleStep(duration, null, url))
        )
    }

    override fun fetchIdsForFile(file: File, duration: Long?): j_2<List<Int>> {
        return cache[file.path]?.let { x_2(it) } ?: d_2(
            FileCounts(this, file, computeSampleStep(duration, file, null))
        )
    }

    /**
     * Removes randomly chosen elements in place until 200 remain, and returns the same list.
     * Example: 250 entries means 50 removals; survivors keep their order, but which ones survive
     * varies between calls.
     */
    fun limitSamples(samples: MutableList<Int>): List<Int> {
        if (samples.size <= VISUALIZATION_SAMPLES) {
            return samples
        }
        val toRemove = samples.size - VISUALIZATION_SAMPLES
        repeat(toRemove) {
            samples.removeAt(samples.indices.random(Random.Default))
        }
        return samples
    }

    companion object {
        private const val VISUALIZATION_SAMPLES = 200

        // Reads the duration from the media when none is given and derives the sampling step from it.
        private fun computeSampleStep(
            duration: Long?,
            file: File?,
            uri: String?
        ): Int {
            var finalDuration = duration
            if (finalDuration == null) {
                var retriever: MediaMetadataRetriever? = null
                try {
                    retriever = MediaMetadataRetriever()
                    // With neither a file nor a URI, or with a URI that has no path, the step is
                    // 1. Only the URI's path component is handed to the retriever.
                    val parsedUri = file?.toUri() ?: uri?.toUri() ?: return 1
                    retriever.setDataSource(parsedUri.path ?: return 1)
                    finalDuration = retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        ?.toLong()
                } catch (e: Exception) {
                    // Any failure is only printed; the duration stays null, so the step falls back
                    // to 1.
                    e.printStackTrace()
                } finally {
                    retriever?.release()
                }
            }
            // Example: 10,000 gives 200,000 / 10,000 = 20. 400,000 gives 0.5, which rounds to 1.
            // 1,000,000 gives 0.2, which rounds to 0 and is raised to 1.
            return finalDuration?.let {
                (200_000f / it).roundToLong().coerceAtLeast(1L).toInt()
            } ?: 1
        }
    }
}
