/*
 * Each subscription opens a Realm through RealmHelpers.withRealm and passes the repository and the
 * emitter to TimeSortedLessonQuery.
 */
package app.mapping

import androidx.fragment.app.RealmHelpers
import app.course.CourseRepository
import app.course.TimeSortedLessonQuery
import app.data.realm.QuestionUpdateSet
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/**
 * The subscribeSingle case of ViewEventHandler (which CourseRepository names as ActionHandler case
 * 13), built on its own because the blob merges unrelated lambdas: the stored unit updates, oldest
 * first, emitted once by TimeSortedLessonQuery.
 */
class QuestionUpdatesLoader(
    private val repository: CourseRepository
) : ObservableOnSubscribe<List<QuestionUpdateSet>> {
    override fun subscribe(emitter: ObservableEmitter<List<QuestionUpdateSet>>) {
        // This method emits nothing itself; the query emits and completes. A throw inside
        // withRealm is turned into onError by RxJava's create.
        RealmHelpers.withRealm(TimeSortedLessonQuery(repository, emitter))
    }
}
