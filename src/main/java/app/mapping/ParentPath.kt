/*
 * Turns a course into one that can be read on its own, optionally without its child units.
 */
package app.mapping

import app.entity.CourseUnitEntity
import io.realm.RealmObject

/**
 * A stored course read outside its Realm: an unmanaged copy of a managed course (the course itself
 * otherwise), without its units when the excluded field names hold "units".
 */
fun CourseUnitEntity.withParentPath(excluded: List<String>?): CourseUnitEntity {
    val realm = RealmObject.getRealm(this)
    // getRealm gives null for an unmanaged course, and that course itself is then returned and
    // changed below.
    val course = if (realm == null) this else realm.copyFromRealm(this)
    // Only the exact name "units" has an effect; other names in the list are ignored.
    if (excluded != null && excluded.contains("units")) {
        course.setChildUnitsList(null)
    }
    return course
}
