/*
 * Merges incoming course units into the units stored in the Realm, and must run inside a write
 * transaction. A first pass matches each incoming unit to a stored one by unitId and collects the
 * unmatched ones as new. A second pass copies fields from incoming units onto every stored unit
 * with the same id. The new units are then inserted, and the stored units left unmatched are
 * passed to MiscUtils.closeAllRealmObjects. When the query results are not valid, nothing is
 * changed.
 */
package app.course

import app.entity.CourseUnitEntity
import app.util2.EventLogger
import app.util.MiscUtils
import io.realm.Realm
import io.realm.RealmObject

class CourseSynchronizer(
  private val repository: CourseRepository,
  private val courses: List<CourseUnitEntity>
) : (Realm) -> Unit {

  override fun invoke(realm: Realm) {
    val results = repository.unitQuery(realm).findAll()
    if (results.isValid) {
      // A separate list, so removing matched entries leaves the query results intact for the
      // update pass.
      val thawedResults = results.toMutableList()
      val newCourses = mutableListOf<CourseUnitEntity>()
      // courses without a stored match are collected as new
      for (localCourse in courses) {
        var found = false
        for (result in thawedResults) {
          if (result.unitId != localCourse.unitId) {
            continue
          }
          val index = thawedResults.indexOf(result)
          if (index > -1) {
            // Removing a matched entry stops it from matching again: with incoming ids [5, 5] and
            // stored [5], the second 5 becomes new. Breaking right after the removal keeps the
            // loop from iterating the list it just changed.
            thawedResults.removeAt(index)
            found = true
            break
          }
          repository.log.warn("Could not delete course with id: ${result.unitId}")
        }
        if (!found) {
          newCourses.add(localCourse)
        }
      }
      // update existing
      for (localCourse in courses) {
        // Loops over the full results rather than the working copy, so units matched in the first
        // pass are updated too; with duplicate incoming ids, the last one wins.
        for (courseEntity in results) {
          if (RealmObject.isValid(courseEntity)) {
            if (RealmObject.isValid(localCourse) && courseEntity.unitId == localCourse.unitId) {
              courseEntity.name = localCourse.name
              courseEntity.slug = localCourse.slug
              courseEntity.duration = localCourse.duration
              courseEntity.summary = localCourse.summary
              courseEntity.htmlContent = localCourse.htmlContent
              courseEntity.setRawContentEnum(localCourse.status)
              courseEntity.level = localCourse.level
              courseEntity.color = localCourse.color
              courseEntity.link = localCourse.link
              courseEntity.slug = localCourse.slug
              courseEntity.description = localCourse.description
              courseEntity.deadline = localCourse.deadline
              courseEntity.weight = localCourse.weight
              courseEntity.position = localCourse.position
              courseEntity.note = localCourse.note
              courseEntity.range = localCourse.range
            }
          }
        }
      }
      //insert new
      realm.insertOrUpdate(newCourses)

      // These are the stored units that no incoming unit matched.
      MiscUtils.closeAllRealmObjects(thawedResults)
    }
  }
}
