/*
 * Reads all stored QuestionUpdateSet rows, oldest time first, and maps each through
 * AnswerMapper.toUnmanaged. The whole list is emitted once before completing, so an empty store
 * emits an empty list.
 */
package app.course

import app.util4.AnswerMapper
import app.data.realm.QuestionUpdateSet
import io.reactivex.rxjava3.core.ObservableEmitter
import io.realm.Realm
import io.realm.Sort
import io.realm.kotlin.where

class TimeSortedLessonQuery(
  private val repository: CourseRepository,
  private val emitter: ObservableEmitter<List<QuestionUpdateSet>>
) : (Realm) -> Unit {
  override fun invoke(realm: Realm) {
    val results = realm.where<QuestionUpdateSet>()
      .sort("time", Sort.ASCENDING)
      .findAll()

    results
      .map { AnswerMapper.toUnmanaged(it, null) }
      .let {
        emitter.onNext(it)
        emitter.onComplete()
      }
  }
}
