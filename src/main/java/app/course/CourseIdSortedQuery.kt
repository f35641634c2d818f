package app.course

import app.data.realm.ProgressCounters
import app.util4.AnswerMapper
import io.reactivex.rxjava3.core.ObservableEmitter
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
      .map { AnswerMapper.toUnmanaged(it, null) }
      .let {
        // Emits one list, possibly empty, then completes.
        emitter.onNext(it)
        emitter.onComplete()
      }
  }
}
