/*
 * Contract for looking up the integer ids of a local file or path, given an optional expected
 * size.
 */
package mediaui

import io.reactivex.rxjava3.core.Observable
import java.io.File

interface MediaSource {
    fun fetchIdsForFile(file: File, expectedSize: Long?): Observable<List<Int>>
    fun fetchIds(localPath: String, expectedSize: Long?): Observable<List<Int>>

    companion object {
        // One-element sentinel lists, distinct from each other, for not-found and failed lookups.
        val notFoundIds = listOf(-1)
        val failedIds = listOf(-2)
    }
}
