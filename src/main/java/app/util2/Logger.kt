/*
 * Logging contract for exceptions, events, values and courses, with a companion that fetches an
 * implementation from Koin.
 */
package app.util2

import app.progress.Course
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

interface Logger {


    fun logException(ex: Throwable)


    fun flush()

    fun logInfo(title: String)

    fun logEvent(id: String, field: Int, value: String?, autoFlush: Boolean)

    fun logCourseEvent(item: app.model3.Course, operation: String)

    fun logCourse(item: Course)
    fun logValue(name: String, value: Any?)
    fun reset()

    companion object {
        // A throwaway KoinComponent injects the Logger and .logger is read at once, so Koin must
        // be started before the companion first initialises.
        val appInfo: Logger = object : KoinComponent {
            val logger: Logger by inject()
        }.logger
    }
}
