/*
 * Finds stored units whose child sheet names contain unitName, ignoring case, newest unitId first.
 * Each unlocked child whose own name also contains unitName is paired with its parent and
 * collected. The whole list is emitted once, then the stream completes; no match emits an empty
 * list.
 */
package app.course

import app.mapping.withParentPath
import app.repository.StoredCourse
import app.session2.UnifiedSearchUnitResult
import io.reactivex.rxjava3.core.ObservableEmitter
import io.realm.Case
import io.realm.Realm
import io.realm.Sort

class CourseUnitSearch(
  private val repository: CourseRepository,
  private val unitName: String,
  private val emitter: ObservableEmitter<List<UnifiedSearchUnitResult>>
) : (Realm) -> Unit {

  override fun invoke(realm: Realm) {
    val results = repository
      .unitQuery(realm)
      .contains("childUnits.sheetName", unitName, Case.INSENSITIVE)
      .sort("unitId", Sort.DESCENDING)
      .findAll()

    var cancelled = false
    val finalResults = mutableListOf<UnifiedSearchUnitResult>()

    for (game in results) {
      for (unit in game.children) {
        if (cancelled) {
          break
        }
        // Only an explicit true skips a child; a null lock counts as unlocked.
        if (unit.getLocked() == true) {
          continue
        }
        val name = unit.getName()
        // A child with a null name is skipped; true makes the match ignore case.
        if (name != null && name.contains(unitName, true)) {
          finalResults.add(UnifiedSearchUnitResult(unit, StoredCourse(game.withParentPath(listOf("units")))))
        }
      }
    }
    if (!cancelled) {
      emitter.onNext(finalResults)
      emitter.onComplete()
    }
    emitter.setCancellable { cancelled = true }
  }

}
