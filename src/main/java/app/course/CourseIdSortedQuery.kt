package app.course

import app.data.realm.ProgressCounters
import app.model.toProgress
import io.reactivex.ObservableEmitter
import io.realm.Realm
import io.realm.Sort
import io.realm.kotlin.where

class CourseIdSortedQuery(
  private val repository: CourseRepository,
  private val emitter: ObservableEmitter<List<ProgressCounters>>
) : (Realm) -> Unit {
  override fun invoke(realm: Realm) {
    // Sorted by "courseId" descending, so the highest course id comes first in the emitted list.
    val results = realm.where<ProgressCounters>()
      .sort("courseId", Sort.DESCENDING)
      .findAll()

    results
      .map { it.toProgress(null) }
      .let {
        // Emits one list, possibly empty, then completes.
        emitter.onNext(it)
        emitter.onComplete()
      }
  }
}
