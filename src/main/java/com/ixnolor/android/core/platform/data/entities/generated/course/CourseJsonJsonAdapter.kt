/*
 * Converts between CourseJson and course JSON objects. Nested availability, rules and units go to
 * adapters fetched from the Moshi instance, and scalars go to shared built-in adapters. fromJson
 * reads keys in any order into locals, most of them paired with an appeared flag. It then builds
 * one CourseJson and copies every value onto it; description and id instead use a null fallback
 * and refuse a JSON null. toJson writes all 36 keys in the same order as the options list.
 */
package com.ixnolor.android.core.platform.data.entities.generated.course

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.ixnolor.android.core.platform.data.entities.generated.unit.CourseUnitJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitRulesJson
import app.progress.CompletionStatus

@Suppress("SENSELESS_COMPARISON")
class CourseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<Any?>() {

    /**
     * selectName returns the position of the matched key in this list, so each branch number in
     * fromJson is tied to this order: availability is 0, units 2, description 13, id 20 and
     * user_to_course_status 35. Inserting or moving a key requires renumbering every branch after
     * it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "availability",
        "rules",
        "units",
        "avatar",
        "big_avatar",
        "bigger_avatar",
        "category_id",
        "category_name",
        "certification",
        "code",
        "completion_percentage",
        "completion_status",
        "course_progress_id",
        "description",
        "description_stripped",
        "enrolled_on",
        "enrolled_on_timestamp",
        "expiration_date",
        "files_count",
        "has_course",
        "id",
        "last_progress_on",
        "last_unit_viewed",
        "last_update_on",
        "level",
        "licenses",
        "name",
        "price",
        "score",
        "shared",
        "status",
        "time_limit",
        "time_limit_retain_access",
        "total_time",
        "unavailable",
        "user_to_course_status"
    )
    /**
     * availabilityAdapter, unitRulesAdapter and unitsAdapter handle the nested values. The rest
     * are shared by every key of their type; for example, integerAdapter reads category_id,
     * files_count, level and the other nullable Int keys.
     */
    private val availabilityAdapter: JsonAdapter<AvailabilityJson?>
    private val unitRulesAdapter: JsonAdapter<UnitRulesJson?>
    private val unitsAdapter: JsonAdapter<List<CourseUnitJson>?>
    /**
     * stringAdapter and stringAdapter2 come from the same String lookup and differ only in
     * declared Kotlin type. stringAdapter2 serves description alone, whose null result fromJson
     * turns into an error.
     */
    private val stringAdapter: JsonAdapter<String?>
    private val integerAdapter: JsonAdapter<Int?>
    /**
     * completion_status is converted to CompletionStatus by whatever adapter Moshi supplies for
     * that type.
     */
    private val completionStatusAdapter: JsonAdapter<CompletionStatus?>
    private val stringAdapter2: JsonAdapter<String>
    private val booleanAdapter: JsonAdapter<Boolean?>
    /**
     * Looked up with javaPrimitiveType, so this is the primitive int adapter used for the non-null
     * id. The later null check on its result is what the class-level SENSELESS_COMPARISON
     * suppression covers.
     */
    private val intAdapter: JsonAdapter<Int>
    private val floatAdapter: JsonAdapter<Float?>
    /**
     * All adapters are resolved once at construction and reused for every call. A type Moshi
     * cannot adapt makes the constructor throw, not a later parse.
     */
    init {
        val emptySet: Set<Annotation> = emptySet()
        // The third argument is a name Moshi uses when reporting a failed adapter lookup; it does
        // not affect which JSON key is read.
        availabilityAdapter = moshi.adapter(AvailabilityJson::class.java, emptySet, "_availability")
        unitRulesAdapter = moshi.adapter(
            UnitRulesJson::class.java,
            emptySet, "_rules"
        )
        // Types.newParameterizedType builds the List<CourseUnitJson> type at run time, since a
        // class literal alone would lose the element type.
        unitsAdapter =
            moshi.adapter(
                Types.newParameterizedType(List::class.java, CourseUnitJson::class.java),
                emptySet,
                "_units"
            )
        stringAdapter = moshi.adapter(String::class.java, emptySet, "avatar")
        integerAdapter = moshi.adapter(Int::class.javaObjectType, emptySet, "category_id")
        completionStatusAdapter =
            moshi.adapter(CompletionStatus::class.java, emptySet, "completion_status")
        stringAdapter2 = moshi.adapter(String::class.java, emptySet, "description")
        booleanAdapter = moshi.adapter(Boolean::class.javaObjectType, emptySet, "has_course")
        intAdapter = moshi.adapter(Int::class.javaPrimitiveType, emptySet, "id")
        // The boxed Float adapter from javaObjectType lets price be null in JSON.
        floatAdapter = moshi.adapter(Float::class.javaObjectType, emptySet, "price")
    }

    /**
     * Returns a CourseJson typed as Any?. Duplicate keys are not rejected: each occurrence
     * overwrites the local, so the last one wins.
     */
    override fun fromJson(reader: JsonReader): Any? {
        reader.beginObject()
        var availability: AvailabilityJson? = null
        var rules: UnitRulesJson? = null
        var units: List<CourseUnitJson>? = null
        var avatar: String? = null
        var bigAvatar: String? = null
        var biggerAvatar: String? = null
        var categoryId: Int? = null
        var categoryName: String? = null
        var certification: String? = null
        var code: String? = null
        var completionPercentage: Int? = null
        var completionStatus: CompletionStatus? = null
        var courseProgressId: Int? = null
        var description: String? = null
        var descriptionStripped: String? = null
        var enrolledOn: String? = null
        var enrolledOnTimestamp: Int? = null
        var expirationDate: String? = null
        var filesCount: Int? = null
        var hasCourse: Boolean? = null
        // Boxed so that a missing id can be told apart from a parsed one when merging below.
        var id: Int? = null
        var lastProgressOn: Int? = null
        var lastUnitViewed: Int? = null
        var lastUpdateOn: Int? = null
        var level: Int? = null
        var licenses: String? = null
        var name: String? = null
        var price: Float? = null
        var score: String? = null
        var shared: Boolean? = null
        var status: String? = null
        var timeLimit: Int? = null
        var timeLimitRetainAccess: Boolean? = null
        var totalTime: Int? = null
        var unavailable: Boolean? = null
        var userToCourseStatus: String? = null
        // A flag records that the key appeared, even with a JSON null; only then is the local
        // copied over the field, and otherwise the CourseJson default stays. Every flagged field
        // defaults to null, so an absent key and an explicit null both end as null unless a
        // default changes. description and id have no flag and use ?: instead.
        var availabilitySet = false
        var rulesSet = false
        var unitsSet = false
        var avatarSet = false
        var bigAvatarSet = false
        var biggerAvatarSet = false
        var categoryIdSet = false
        var categoryNameSet = false
        var certificationSet = false
        var codeSet = false
        var completionPercentageSet = false
        var completionStatusSet = false
        var courseProgressIdSet = false
        var descriptionStrippedSet = false
        var enrolledOnSet = false
        var enrolledOnTimestampSet = false
        var expirationDateSet = false
        var filesCountSet = false
        var hasCourseSet = false
        var lastProgressOnSet = false
        var lastUnitViewedSet = false
        var lastUpdateOnSet = false
        var levelSet = false
        var licensesSet = false
        var nameSet = false
        var priceSet = false
        var scoreSet = false
        var sharedSet = false
        var statusSet = false
        var timeLimitSet = false
        var timeLimitRetainAccessSet = false
        var totalTimeSet = false
        var unavailableSet = false
        var userToCourseStatusSet = false

        while (reader.hasNext()) {
            // The when covers indices -1 to 35, which is every value selectName can return for a
            // 36-name list, so each key read is consumed by exactly one branch.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }

                // Parses the nested object with the adapter Moshi supplied for AvailabilityJson;
                // any failure there propagates out of this fromJson.
                0 -> {
                    availability = availabilityAdapter.fromJson(reader)
                    availabilitySet = true
                }

                1 -> {
                    rules = unitRulesAdapter.fromJson(reader)
                    rulesSet = true
                }

                2 -> {
                    // An empty JSON array gives an empty list here, not null.
                    units = unitsAdapter.fromJson(reader)
                    unitsSet = true
                }

                3 -> {
                    avatar = stringAdapter.fromJson(reader)
                    avatarSet = true
                }

                4 -> {
                    bigAvatar = stringAdapter.fromJson(reader)
                    bigAvatarSet = true
                }

                5 -> {
                    biggerAvatar = stringAdapter.fromJson(reader)
                    biggerAvatarSet = true
                }

                6 -> {
                    categoryId = integerAdapter.fromJson(reader)
                    categoryIdSet = true
                }

                7 -> {
                    categoryName = stringAdapter.fromJson(reader)
                    categoryNameSet = true
                }

                8 -> {
                    certification = stringAdapter.fromJson(reader)
                    certificationSet = true
                }

                // The JSON key code is stored in _code, just as level, score and status go to
                // their underscored properties.
                9 -> {
                    code = stringAdapter.fromJson(reader)
                    codeSet = true
                }

                10 -> {
                    completionPercentage = integerAdapter.fromJson(reader)
                    completionPercentageSet = true
                }

                11 -> {
                    completionStatus = completionStatusAdapter.fromJson(reader)
                    completionStatusSet = true
                }

                12 -> {
                    courseProgressId = integerAdapter.fromJson(reader)
                    courseProgressIdSet = true
                }

                // description uses stringAdapter2 and has no flag. A JSON null throws here through
                // Util.unexpectedNull, which reports the property name and reader path, instead of
                // falling back to the default.
                13 -> {
                    description = stringAdapter2.fromJson(reader)
                    if (description == null) {
                        throw Util.unexpectedNull("description", "description", reader)
                    }
                }

                14 -> {
                    descriptionStripped = stringAdapter.fromJson(reader)
                    descriptionStrippedSet = true
                }

                15 -> {
                    enrolledOn = stringAdapter.fromJson(reader)
                    enrolledOnSet = true
                }

                16 -> {
                    enrolledOnTimestamp = integerAdapter.fromJson(reader)
                    enrolledOnTimestampSet = true
                }

                17 -> {
                    expirationDate = stringAdapter.fromJson(reader)
                    expirationDateSet = true
                }

                18 -> {
                    filesCount = integerAdapter.fromJson(reader)
                    filesCountSet = true
                }

                19 -> {
                    hasCourse = booleanAdapter.fromJson(reader)
                    hasCourseSet = true
                }

                // id is read as a primitive int, so a JSON null is rejected with an exception
                // rather than leaving the default 0. A value that is not an integer also fails
                // inside the adapter.
                20 -> {
                    id = intAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                21 -> {
                    lastProgressOn = integerAdapter.fromJson(reader)
                    lastProgressOnSet = true
                }

                22 -> {
                    lastUnitViewed = integerAdapter.fromJson(reader)
                    lastUnitViewedSet = true
                }

                23 -> {
                    lastUpdateOn = integerAdapter.fromJson(reader)
                    lastUpdateOnSet = true
                }

                24 -> {
                    level = integerAdapter.fromJson(reader)
                    levelSet = true
                }

                25 -> {
                    licenses = stringAdapter.fromJson(reader)
                    licensesSet = true
                }

                26 -> {
                    name = stringAdapter.fromJson(reader)
                    nameSet = true
                }

                27 -> {
                    price = floatAdapter.fromJson(reader)
                    priceSet = true
                }

                28 -> {
                    score = stringAdapter.fromJson(reader)
                    scoreSet = true
                }

                29 -> {
                    shared = booleanAdapter.fromJson(reader)
                    sharedSet = true
                }

                30 -> {
                    status = stringAdapter.fromJson(reader)
                    statusSet = true
                }

                31 -> {
                    timeLimit = integerAdapter.fromJson(reader)
                    timeLimitSet = true
                }

                32 -> {
                    timeLimitRetainAccess = booleanAdapter.fromJson(reader)
                    timeLimitRetainAccessSet = true
                }

                33 -> {
                    totalTime = integerAdapter.fromJson(reader)
                    totalTimeSet = true
                }

                34 -> {
                    unavailable = booleanAdapter.fromJson(reader)
                    unavailableSet = true
                }

                35 -> {
                    userToCourseStatus = stringAdapter.fromJson(reader)
                    userToCourseStatusSet = true
                }
            }
        }

        // The result is only built after endObject, so a parse error anywhere above leaves no
        // partial CourseJson behind.
        reader.endObject()
        // The object is created with its own defaults first so that each merge below can fall back
        // to them. unitList, rulesModel and availabilityModel are not assigned and stay null.
        val result = CourseJson()
            result.availability =
                if (availabilitySet) availability else result.availability
            result.rules = if (rulesSet) rules else result.rules
            result.units = if (unitsSet) units else result.units
            result.avatar = if (avatarSet) avatar else result.avatar
            result.bigAvatar = if (bigAvatarSet) bigAvatar else result.bigAvatar
            result.biggerAvatar = if (biggerAvatarSet) biggerAvatar else result.biggerAvatar
            result.categoryId = if (categoryIdSet) categoryId else result.categoryId
            result.categoryName = if (categoryNameSet) categoryName else result.categoryName
            result.certification = if (certificationSet) certification else result.certification
            result._code = if (codeSet) code else result._code
            result.completionPercentage =
                if (completionPercentageSet) completionPercentage else result.completionPercentage
            result.completionStatus =
                if (completionStatusSet) completionStatus else result.completionStatus
            result.courseProgressId = if (courseProgressIdSet) courseProgressId else result.courseProgressId

            // A missing description key leaves the local null, so the default "" is kept. For
            // example, {"id": 7} parses to description "" and id 7.
            result.description = description ?: result.description
            result.descriptionStripped =
                if (descriptionStrippedSet) descriptionStripped else result.descriptionStripped
            result.enrolledOn = if (enrolledOnSet) enrolledOn else result.enrolledOn
            result.enrolledOnTimestamp =
                if (enrolledOnTimestampSet) enrolledOnTimestamp else result.enrolledOnTimestamp
            result.expirationDate = if (expirationDateSet) expirationDate else result.expirationDate
            result.filesCount = if (filesCountSet) filesCount else result.filesCount
            result.hasCourse = if (hasCourseSet) hasCourse else result.hasCourse

            // id uses the same fallback: {} parses with id 0, and {"id": 12} with id 12.
            result.id = id ?: result.id
            result.lastProgressOn =
                if (lastProgressOnSet) lastProgressOn else result.lastProgressOn
            result.lastUnitViewed = if (lastUnitViewedSet) lastUnitViewed else result.lastUnitViewed
            result.lastUpdateOn = if (lastUpdateOnSet) lastUpdateOn else result.lastUpdateOn
            result._level = if (levelSet) level else result._level
            result.licenses = if (licensesSet) licenses else result.licenses
            result.name = if (nameSet) name else result.name
            result.price = if (priceSet) price else result.price
            result._score = if (scoreSet) score else result._score
            result.shared = if (sharedSet) shared else result.shared
            result._status = if (statusSet) status else result._status
            result.timeLimit = if (timeLimitSet) timeLimit else result.timeLimit

            result.timeLimitRetainAccess =
                if (timeLimitRetainAccessSet) timeLimitRetainAccess else result.timeLimitRetainAccess

            result.totalTime = if (totalTimeSet) totalTime else result.totalTime
            result.unavailable = if (unavailableSet) unavailable else result.unavailable

            result.userToCourseStatus =
                if (userToCourseStatusSet) userToCourseStatus else result.userToCourseStatus

        return result
    }

    /**
     * Writes all 36 keys in options order, passing nulls to the nullable adapters. Whether a name
     * with a null value appears in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, course: Any?) {
        course as CourseJson?
        if (course == null) {
            // A non-CourseJson value has already failed on the cast above; only null reaches this
            // check.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("availability")
        // Nested values go through the same adapters used for reading, so nested objects are
        // written with their own key sets.
        availabilityAdapter.toJson(writer, course.availability)
        writer.name("rules")
        unitRulesAdapter.toJson(writer, course.rules)
        writer.name("units")
        unitsAdapter.toJson(writer, course.units)
        writer.name("avatar")
        stringAdapter.toJson(writer, course.avatar)
        writer.name("big_avatar")
        stringAdapter.toJson(writer, course.bigAvatar)
        writer.name("bigger_avatar")
        stringAdapter.toJson(writer, course.biggerAvatar)
        writer.name("category_id")
        integerAdapter.toJson(writer, course.categoryId)
        writer.name("category_name")
        stringAdapter.toJson(writer, course.categoryName)
        writer.name("certification")
        stringAdapter.toJson(writer, course.certification)
        writer.name("code")
        // _code is written back under code, matching the key fromJson reads it from.
        stringAdapter.toJson(writer, course._code)
        writer.name("completion_percentage")
        integerAdapter.toJson(writer, course.completionPercentage)
        writer.name("completion_status")
        completionStatusAdapter.toJson(writer, course.completionStatus)
        writer.name("course_progress_id")
        integerAdapter.toJson(writer, course.courseProgressId)
        writer.name("description")
        // description is non-null in CourseJson, so stringAdapter2 always receives a string here.
        stringAdapter2.toJson(writer, course.description)
        writer.name("description_stripped")
        stringAdapter.toJson(writer, course.descriptionStripped)
        writer.name("enrolled_on")
        stringAdapter.toJson(writer, course.enrolledOn)
        writer.name("enrolled_on_timestamp")
        integerAdapter.toJson(writer, course.enrolledOnTimestamp)
        writer.name("expiration_date")
        stringAdapter.toJson(writer, course.expirationDate)
        writer.name("files_count")
        integerAdapter.toJson(writer, course.filesCount)
        writer.name("has_course")
        booleanAdapter.toJson(writer, course.hasCourse)
        writer.name("id")
        // id is written with the primitive int adapter; it cannot be null because CourseJson.id is
        // a non-null Int.
        intAdapter.toJson(writer, course.id)
        writer.name("last_progress_on")
        integerAdapter.toJson(writer, course.lastProgressOn)
        writer.name("last_unit_viewed")
        integerAdapter.toJson(writer, course.lastUnitViewed)
        writer.name("last_update_on")
        integerAdapter.toJson(writer, course.lastUpdateOn)
        writer.name("level")
        integerAdapter.toJson(writer, course._level)
        writer.name("licenses")
        stringAdapter.toJson(writer, course.licenses)
        writer.name("name")
        stringAdapter.toJson(writer, course.name)
        writer.name("price")
        floatAdapter.toJson(writer, course.price)
        writer.name("score")
        stringAdapter.toJson(writer, course._score)
        writer.name("shared")
        booleanAdapter.toJson(writer, course.shared)
        writer.name("status")
        stringAdapter.toJson(writer, course._status)
        writer.name("time_limit")
        integerAdapter.toJson(writer, course.timeLimit)
        writer.name("time_limit_retain_access")
        booleanAdapter.toJson(writer, course.timeLimitRetainAccess)
        writer.name("total_time")
        integerAdapter.toJson(writer, course.totalTime)
        writer.name("unavailable")
        booleanAdapter.toJson(writer, course.unavailable)
        writer.name("user_to_course_status")
        stringAdapter.toJson(writer, course.userToCourseStatus)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CourseJson)"
    }
}
