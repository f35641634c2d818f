/*
 * Finds every unit matched by the repository's unit query and returns each mapped through
 * withParentPath with the path ["units"].
 */
package app.course

import app.entity.CourseUnitEntity
import app.mapping.withParentPath
import io.realm.Realm

class CourseListCopier(
  private val repository: CourseRepository
) : (Realm) -> List<CourseUnitEntity> {
  override fun invoke(realm: Realm): List<CourseUnitEntity> {
    val courses = repository.unitQuery(realm).findAll()
    return courses.map { it.withParentPath(listOf("units")) }
  }
}
