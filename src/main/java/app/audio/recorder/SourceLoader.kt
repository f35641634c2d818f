/*
 * Declares a string stream loader for a course, plus singleton network and empty failure
 * throwables.
 */
package app.audio.recorder

import app.model3.Course
import io.reactivex.rxjava3.core.Observable

interface SourceLoader {
    fun load(course: Course): Observable<String>

    sealed class LoadFailure : Throwable() {
        object NetworkFailure : LoadFailure()
        object EmptyFailure : LoadFailure()
    }
}
