/*
 * An Rx function that ignores its input and calls setProgress with DownloadContext.UNIFIED and 50.
 */
package app.mapping

import download.DownloadContext
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import remote.ProgressApi

/**
 * Case 16 (the default apply case) of DispatchCallback, built on its own because the blob merges
 * unrelated lambdas: the stored recent searches are cut to the newest 50, and Unit is emitted.
 */
class RecentSearchesTrimmer(
    private val recentSearchesRepository: ProgressApi
) : Function<Unit, Observable<Unit>> {
    /**
     * Each emission of setProgress becomes one Unit, and errors pass through unchanged.
     */
    override fun apply(ignored: Unit): Observable<Unit> =
        recentSearchesRepository.setProgress(DownloadContext.UNIFIED, 50).map { Unit }
}
