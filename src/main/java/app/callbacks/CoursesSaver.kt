/*
 * An Observable source that maps each course with mapCourseFields (passing null as the second
 * argument) and runs CourseSynchronizer over the result inside realmWrite. It emits Unit only
 * after that call returns.
 */
package app.callbacks

import app.course.CourseRepository
import app.course.CourseSynchronizer
import app.course.realmWrite
import app.entity.ActivityUtils
import app.progress.Course
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/**
 * The subscribe case of SwitchingTaskB (case 8), built on its own because the blob merges
 * unrelated lambdas: the courses from the server are mapped to stored courses and merged into the
 * stored ones by CourseSynchronizer in one write (never on the main thread), then Unit is emitted
 * once and the stream completes.
 */
class CoursesSaver(
    private val courses: List<Course>,
    private val repository: CourseRepository
) : ObservableOnSubscribe<kotlin.Unit> {
    override fun subscribe(emitter: ObservableEmitter<kotlin.Unit>) {
        val entities = courses.map { ActivityUtils.mapCourseFields(it, null) }
        // If the write throws, subscribe ends before onNext, so no Unit is emitted.
        realmWrite(CourseSynchronizer(repository, entities))
        emitter.onNext(kotlin.Unit)
        emitter.onComplete()
    }
}
