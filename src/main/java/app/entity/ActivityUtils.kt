/*
 * Builds a stored course entity from a server course in one constructor call, then fills in its
 * status, progress, child units and rules.
 */
package app.entity

import androidx.fragment.app.RealmHelpers
import app.data.realm.Unit as StoredRules
import app.progress.Course

/**
 * The course mapping of app/mapping2/ActivityUtils.kt (a merged blob that stays out of the build),
 * copied on its own and written against CourseUnitEntity's stored fields: each field takes the
 * course value that the entity reads back from it (see the entity's getters and StoredCourse).
 */
object ActivityUtils {

    /**
     * A course from the server as the entity to store, its units as stored sheets and its rules
     * as stored rules. No caller filters fields ([queryFields] is always null), so every field is
     * copied.
     */
    @JvmStatic
    fun mapCourseFields(course: Course, queryFields: List<String>?) = CourseUnitEntity(
        unitId = course.id,
        name = course.name,
        slug = course.type,
        summary = course.title,
        progressPercent = course.progress,
        htmlContent = course.code,
        level = course.minScore,
        locked = course.isVisible,
        description = course.description ?: "",
        imageUrl = course.url,
        duration = course.limit,
        visible = course.isRequired,
        link = course.key,
        subtitle = course.subtitle,
        path = course.color,
        source = course.image,
        prerequisite = course.footer,
        weight = course.order,
        color = course.hint,
        maxAttempts = course.level,
        completed = course.isCompleted,
        note = course.label,
        position = course.position,
        pinned = course.isLocked,
        author = course.icon,
        deadline = course.rank,
        startIndex = course.maxScore,
        lastAccessed = course.index
    ).apply {
        // The status is set through the entity's raw-enum setter, not through the constructor.
        setRawContentEnum(course.status)
        // A null range leaves progress as the constructor left it. Otherwise, position takes
        // maxValue and total takes minValue.
        course.range?.let { progress = UnitProgress(position = it.maxValue, total = it.minValue, completed = it.isInclusive) }
        // Each child becomes a stored sheet, and null children pass null on.
        setChildUnitsList(course.children?.map { RealmHelpers.toRealmSheet(it) })
        // Content that is already of the stored rules type is reused as it is. Other content is
        // copied into a new instance, and null content leaves no owner.
        owner = course.content?.let { it as? StoredRules ?: StoredRules().copyFrom(it) }
    }
}
