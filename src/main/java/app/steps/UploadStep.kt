/*
 * Works as an RxJava Function from a Boolean to the repository's stream for this category and the
 * uri as a string. Each emitted item pairs an Int with a Container.
 */
package app.steps

import android.net.Uri
import app.model2.ActivityType
import app.model2.Container
import app.session2.MediaRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * Sends the file once it passed its checks; emits its progress, then the platform's answer.
 */
class UploadStep(
    private val useCase: MediaRepository,
    private val category: ActivityType,
    private val uri: Uri
) : Function<Boolean, Observable<Pair<Int, Container>>> {
    override fun apply(passed: Boolean): Observable<Pair<Int, Container>> =
        useCase.findMediaItem(category, uri.toString())
}
