/*
 * An Observable source that runs CourseUnitSearch with the repository, the query and the emitter
 * inside RealmHelpers.withRealm. subscribe itself emits nothing, so the values and the completion
 * come from CourseUnitSearch.
 */
package app.callbacks

import androidx.fragment.app.RealmHelpers
import app.course.CourseRepository
import app.course.CourseUnitSearch
import app.session2.UnifiedSearchUnitResult
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/**
 * The subscribe case of SwitchingTaskA (case 5), built on its own because the blob merges
 * unrelated lambdas: the stored units whose name holds the text, searched by CourseUnitSearch.
 */
class UnitNameSearch(
    private val repository: CourseRepository,
    private val query: String
) : ObservableOnSubscribe<List<UnifiedSearchUnitResult>> {
    override fun subscribe(emitter: ObservableEmitter<List<UnifiedSearchUnitResult>>) {
        RealmHelpers.withRealm(CourseUnitSearch(repository, query, emitter))
    }
}
