/*
 * Inserts or updates the given progress counters inside the caller's write transaction.
 */
package app.course

import app.data.realm.ProgressCounters
import io.realm.Realm

class CourseListSaver(
  private val courses: List<ProgressCounters>
) : (Realm) -> Unit {
  override fun invoke(realm: Realm) {
    realm.insertOrUpdate(courses)
  }
}
