package app.audio.recorder

import app.model3.Course
import sl.j_2

interface SourceLoader {
    fun load(course: Course): j_2<String?>

    /**
     * Failures are Throwables so a loader can emit them as stream errors.
     */
    sealed class LoadFailure : Throwable() {
        object NetworkFailure : LoadFailure()
        object EmptyFailure : LoadFailure()
    }
}
