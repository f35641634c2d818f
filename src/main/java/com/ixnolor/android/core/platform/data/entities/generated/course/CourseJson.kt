/*
 * Mutable model that Moshi fills from a course JSON object, holding the scalar fields plus nested
 * availability, rules and units objects. It implements Course by mapping each interface getter
 * onto one stored field with no conversion, so interface readers see the parsed values as they
 * are. The pairing is fixed getter by getter rather than derived from the names. Three @Transient
 * fields sit beside the nested objects and are outside JSON conversion.
 */
package com.ixnolor.android.core.platform.data.entities.generated.course

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixnolor.android.core.platform.data.entities.generated.unit.CourseUnitJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitRulesJson
import app.progress.CompletionStatus
import app.progress.Course
import app.progress.ProgressRange
import app.model3.Assessment

@JsonClass(generateAdapter = true)
class CourseJson : Course {

    var totalTime: Int? = null
    var hasCourse: Boolean? = null
    var userToCourseStatus: String? = null
    var licenses: String? = null

    @Json(name = "units")
    var units: List<CourseUnitJson>? = null

    @Transient
    var unitList: List<app.model3.Course>? = null

    @Json(name = "rules")
    var rules: UnitRulesJson? = null

    @Transient
    var rulesModel: Assessment? = null
    var lastUpdateOn: Int? = null
    var lastProgressOn: Int? = null
    var filesCount: Int? = null
    var lastUnitViewed: Int? = null

    @Json(name = "availability")
    var availability: AvailabilityJson? = null

    @Transient
    var availabilityModel: ProgressRange? = null

    /**
     * id and description are non-null, with defaults 0 and "". The adapter keeps these defaults
     * when the keys are absent.
     */
    override var id: Int = 0
    override var name: String? = null
    /**
     * The underscored properties carry the JSON keys code, status, level and score, leaving those
     * names to the Course overrides below. JSON "code" is exposed as type, and "status" as code.
     */
    @Json(name = "code")
    var _code: String? = null
    var categoryId: Int? = null
    var categoryName: String? = null
    var price: Float? = null
    @Json(name = "status")
    var _status: String? = null
    var timeLimit: Int? = null
    var timeLimitRetainAccess: Boolean? = null
    override var description: String = ""
    var descriptionStripped: String? = null
    @Json(name = "level")
    var _level: Int? = null
    var shared: Boolean? = null
    var avatar: String? = null
    var bigAvatar: String? = null
    var biggerAvatar: String? = null
    var certification: String? = null
    var enrolledOn: String? = null
    var enrolledOnTimestamp: Int? = null
    var expirationDate: String? = null
    var courseProgressId: Int? = null
    var completionStatus: CompletionStatus? = null
    var completionPercentage: Int? = null
    var unavailable: Boolean? = null
    @Json(name = "score")
    var _score: String? = null

    /**
     * Each override returns one stored field as is; for example, title gives categoryName, count
     * gives totalTime and isLocked gives hasCourse. Check the getter before relying on a name.
     */
    override val maxScore: Int?
        get() = filesCount
    override val isLocked: Boolean?
        get() = hasCourse
    override val position: Int?
        get() = courseProgressId
    override val order: Int?
        get() = enrolledOnTimestamp
    override val isRequired: Boolean?
        get() = shared
    override val count: Int?
        get() = totalTime
    /**
     * AvailabilityJson implements ProgressRange, so this safe cast yields null only when
     * availability itself is null.
     */
    override val range: ProgressRange?
        get() = availability as? ProgressRange
    override val title: String?
        get() = categoryName
    override val status: CompletionStatus?
        get() = completionStatus
    override val isVisible: Boolean?
        get() = timeLimitRetainAccess
    override val duration: Int?
        get() = categoryId
    override val progress: Float?
        get() = price
    override val slug: String?
        get() = bigAvatar
    override val minScore: Int?
        get() = timeLimit
    override val url: String?
        get() = descriptionStripped
    /**
     * Yields null both when rules is null and when the UnitRulesJson instance is not an
     * Assessment.
     */
    override val content: Assessment?
        get() = rules as? Assessment
    override val code: String?
        get() = _status
    override val index: Int?
        get() = lastUnitViewed
    override val type: String?
        get() = _code
    override val icon: String?
        get() = userToCourseStatus
    override val subtitle: String?
        get() = licenses
    override val score: Int?
        get() = lastUpdateOn
    override val label: String?
        get() = _score
    override val key: String?
        get() = avatar
    override val rank: Int?
        get() = lastProgressOn
    override val level: Int?
        get() = completionPercentage
    override val color: String?
        get() = biggerAvatar
    override val hint: String?
        get() = expirationDate
    override val isCompleted: Boolean?
        get() = unavailable
    override val image: String?
        get() = certification
    override val footer: String?
        get() = enrolledOn
    /**
     * Builds a new list on each access, so changing the returned list does not touch units. Null
     * units give null, and an empty list gives an empty list.
     */
    override val children: List<app.model3.Course>?
        get() = units?.map { it }?.toList()
    override val limit: Int?
        get() = _level

}
