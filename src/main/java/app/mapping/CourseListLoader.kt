/*
 * A cold source: each subscription runs CourseListCopier inside RealmHelpers.withRealm, emits the
 * copied list once and completes.
 */
package app.mapping

import androidx.fragment.app.RealmHelpers
import app.course.CourseListCopier
import app.course.CourseRepository
import app.entity.CourseUnitEntity
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/**
 * The on-subscribe case (f) of ActionHandler, built on its own because the blob merges unrelated
 * lambdas: the stored courses copied by CourseListCopier, emitted once, then completion.
 */
class CourseListLoader(
    private val repository: CourseRepository
) : ObservableOnSubscribe<List<CourseUnitEntity>> {
    override fun subscribe(emitter: ObservableEmitter<List<CourseUnitEntity>>) {
        // The list is emitted only after withRealm returns. Anything thrown in that call leaves
        // subscribe, and RxJava's create turns it into onError.
        val courses = RealmHelpers.withRealm(CourseListCopier(repository))
        emitter.onNext(courses)
        emitter.onComplete()
    }
}
