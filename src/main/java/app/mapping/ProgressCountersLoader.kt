/*
 * Each subscription opens a Realm through RealmHelpers.withRealm and gives CourseIdSortedQuery
 * both the repository and the emitter.
 */
package app.mapping

import androidx.fragment.app.RealmHelpers
import app.course.CourseIdSortedQuery
import app.course.CourseRepository
import app.data.realm.ProgressCounters
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/**
 * What CourseRepository names as ViewEventHandler case 16, built on its own because the blob
 * merges unrelated lambdas (no case of it runs this query): the stored viewed-unit records, highest
 * course id first, emitted once by CourseIdSortedQuery.
 */
class ProgressCountersLoader(
    private val repository: CourseRepository
) : ObservableOnSubscribe<List<ProgressCounters>> {
    override fun subscribe(emitter: ObservableEmitter<List<ProgressCounters>>) {
        // Nothing is emitted here: emitting and completing are left to the query. An exception
        // inside withRealm reaches RxJava's create and becomes onError.
        RealmHelpers.withRealm(CourseIdSortedQuery(repository, emitter))
    }
}
