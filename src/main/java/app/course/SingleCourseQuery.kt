/*
 * Looks up the stored unit whose unitId equals courseId. It maps the unit through withParentPath,
 * passing null when excludeUnits is set and ["units"] otherwise. The result is emitted in an
 * OptionalResult, then the stream completes.
 */
package app.course

import app.entity.CourseUnitEntity
import app.mapping.withParentPath
import util.nullable.OptionalResult
import io.reactivex.rxjava3.core.ObservableEmitter
import io.realm.Realm

class SingleCourseQuery(
  private val repository: CourseRepository,
  private val courseId: Int,
  private val excludeUnits: Boolean,
  private val emitter: ObservableEmitter<OptionalResult<CourseUnitEntity?>>
) : (Realm) -> Unit {
  override fun invoke(realm: Realm) {
    val query = repository.unitQuery(realm).equalTo("unitId", courseId)
    // With no match this is null, and the null is still emitted rather than raised as an error.
    val unit = query.findAll().firstOrNull()
    val result = if (excludeUnits) {
      unit?.withParentPath(null)
    } else {
      unit?.withParentPath(listOf("units"))
    }
    emitter.onNext(OptionalResult(result))
    emitter.onComplete()
  }
}
