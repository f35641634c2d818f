/*
 * Converts between a JSON object and UserEventArgumentsJson. Three value adapters, one each for
 * Boolean, String and Int, are resolved from Moshi once at construction and shared across all
 * nineteen keys. fromJson matches each key against options, decodes its value into a local with a
 * matching _set flag, and after the object ends copies only the flagged locals onto a new
 * instance. toJson writes all nineteen keys in the alphabetical order of options.
 */
package com.ixnolor.android.core.platform.data.entities.generated.user.responses

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

internal class UserEventArgumentsJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserEventArgumentsJson>() {

    /**
     * Each key's position here is the number that selectName returns and the when in fromJson
     * switches on; for example, "branch_id" is 3 and "user_level" is 18. Inserting a key shifts
     * every later index, so the list and the branches must change together.
     */
    val options: JsonReader.Options = JsonReader.Options.of("apply_to_all",
            "automation_name",
            "badge_name",
            "branch_id",
            "branch_name",
            "bundle",
            "bundle_name",
            "course_id",
            "course_name",
            "domain_name",
            "group_id",
            "group_name",
            "mobile_app",
            "notification_name",
            "report_name",
            "score",
            "subscription",
            "unit_name",
            "user_level")

    /**
     * It serves the four Boolean keys apply_to_all, bundle, mobile_app and subscription, although
     * it is created under the first of those names.
     */
    val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "apply_to_all")

    /**
     * It serves all ten String keys, from automation_name through unit_name.
     */
    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "automation_name")

    /**
     * It serves the five Int keys: branch_id, course_id, group_id, score and user_level. Values
     * are read with JsonReader.nextInt, so "score": 7 and "score": "7" both give 7, while 2.5 or
     * 3000000000 throw because neither is an exact Int.
     */
    val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "branch_id")

    /**
     * The object is walked once and each key is handled as it arrives, so the order of keys in the
     * JSON does not matter. A JSON value that is not an object makes beginObject throw before
     * anything is read.
     */
    override fun fromJson(reader: JsonReader): UserEventArgumentsJson {
        reader.beginObject()
        // Each key has a value local and a _set flag. The flag records that the key was read even
        // when its value was null.
        var applyToAll: Boolean? = null
        var applyToAll_set = false
        var automationName: String? = null
        var automationName_set = false
        var badgeName: String? = null
        var badgeName_set = false
        var branchId: Int? = null
        var branchId_set = false
        var branchName: String? = null
        var branchName_set = false
        var bundle: Boolean? = null
        var bundle_set = false
        var bundleName: String? = null
        var bundleName_set = false
        var courseId: Int? = null
        var courseId_set = false
        var courseName: String? = null
        var courseName_set = false
        var domainName: String? = null
        var domainName_set = false
        var groupId: Int? = null
        var groupId_set = false
        var groupName: String? = null
        var groupName_set = false
        var mobileApp: Boolean? = null
        var mobileApp_set = false
        var notificationName: String? = null
        var notificationName_set = false
        var reportName: String? = null
        var reportName_set = false
        var score: Int? = null
        var score_set = false
        var subscription: Boolean? = null
        var subscription_set = false
        var unitName: String? = null
        var unitName_set = false
        var userLevel: Int? = null
        var userLevel_set = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            -1 -> {
        // selectName returned -1, so the key is none of the nineteen. Skipping the name and then
        // its value, nested objects included, keeps the reader aligned on the next key.
        reader.skipName()
        reader.skipValue()
            }
            0 -> {
        applyToAll = nullableBooleanAdapter.fromJson(reader)
        applyToAll_set = true
            }
            1 -> {
        automationName = nullableStringAdapter.fromJson(reader)
        automationName_set = true
            }
            2 -> {
        badgeName = nullableStringAdapter.fromJson(reader)
        badgeName_set = true
            }
            3 -> {
        // An id must arrive as an exact Int; any other number makes the whole parse throw rather
        // than dropping this one key.
        branchId = nullableIntAdapter.fromJson(reader)
        branchId_set = true
            }
            4 -> {
        branchName = nullableStringAdapter.fromJson(reader)
        branchName_set = true
            }
            5 -> {
        bundle = nullableBooleanAdapter.fromJson(reader)
        bundle_set = true
            }
            6 -> {
        bundleName = nullableStringAdapter.fromJson(reader)
        bundleName_set = true
            }
            7 -> {
        courseId = nullableIntAdapter.fromJson(reader)
        courseId_set = true
            }
            8 -> {
        courseName = nullableStringAdapter.fromJson(reader)
        courseName_set = true
            }
            9 -> {
        domainName = nullableStringAdapter.fromJson(reader)
        domainName_set = true
            }
            10 -> {
        groupId = nullableIntAdapter.fromJson(reader)
        groupId_set = true
            }
            11 -> {
        groupName = nullableStringAdapter.fromJson(reader)
        groupName_set = true
            }
            12 -> {
        mobileApp = nullableBooleanAdapter.fromJson(reader)
        mobileApp_set = true
            }
            13 -> {
        notificationName = nullableStringAdapter.fromJson(reader)
        notificationName_set = true
            }
            14 -> {
        reportName = nullableStringAdapter.fromJson(reader)
        reportName_set = true
            }
            15 -> {
        // The score goes through the same Int adapter as the ids, so a fractional score like 9.5
        // also throws here.
        score = nullableIntAdapter.fromJson(reader)
        score_set = true
            }
            16 -> {
        subscription = nullableBooleanAdapter.fromJson(reader)
        subscription_set = true
            }
            17 -> {
        unitName = nullableStringAdapter.fromJson(reader)
        unitName_set = true
            }
            18 -> {
        userLevel = nullableIntAdapter.fromJson(reader)
        userLevel_set = true
            }
            }
        }
        // This consumes the closing brace once hasNext reports no more keys.
        reader.endObject()
        // A fresh instance starts with every property null, and each assignment below keeps that
        // null unless the key was read. For example, {"score":12,"extra":1} yields score = 12,
        // ignores extra, and leaves the other eighteen properties null.
        return UserEventArgumentsJson().apply {
            this.apply_to_all = if (applyToAll_set) applyToAll else this.apply_to_all
            this.automation_name = if (automationName_set) automationName else this.automation_name
            this.badge_name = if (badgeName_set) badgeName else this.badge_name
            this.branch_id = if (branchId_set) branchId else this.branch_id
            this.branch_name = if (branchName_set) branchName else this.branch_name
            this.bundle = if (bundle_set) bundle else this.bundle
            this.bundle_name = if (bundleName_set) bundleName else this.bundle_name
            this.course_id = if (courseId_set) courseId else this.course_id
            this.course_name = if (courseName_set) courseName else this.course_name
            this.domain_name = if (domainName_set) domainName else this.domain_name
            this.group_id = if (groupId_set) groupId else this.group_id
            this.group_name = if (groupName_set) groupName else this.group_name
            // A key that is present with a JSON null still sets mobileApp_set, so it assigns null
            // here, the same result as leaving the key out.
            this.mobile_app = if (mobileApp_set) mobileApp else this.mobile_app
            this.notification_name = if (notificationName_set) notificationName else
                    this.notification_name
            this.report_name = if (reportName_set) reportName else this.report_name
            this.score = if (score_set) score else this.score
            this.subscription = if (subscription_set) subscription else this.subscription
            this.unit_name = if (unitName_set) unitName else this.unit_name
            this.user_level = if (userLevel_set) userLevel else this.user_level
        }
    }

    override fun toJson(writer: JsonWriter, value: UserEventArgumentsJson?) {
        // This adapter cannot write a null argument object itself; callers that may hold null need
        // the nullSafe wrapper the message names.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on each call, in options order, even when its property is null.
        // Whether those nulls reach the output or are dropped with their names depends on the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("apply_to_all")
        nullableBooleanAdapter.toJson(writer, value.apply_to_all)
        writer.name("automation_name")
        nullableStringAdapter.toJson(writer, value.automation_name)
        writer.name("badge_name")
        nullableStringAdapter.toJson(writer, value.badge_name)
        writer.name("branch_id")
        nullableIntAdapter.toJson(writer, value.branch_id)
        writer.name("branch_name")
        nullableStringAdapter.toJson(writer, value.branch_name)
        writer.name("bundle")
        nullableBooleanAdapter.toJson(writer, value.bundle)
        writer.name("bundle_name")
        nullableStringAdapter.toJson(writer, value.bundle_name)
        writer.name("course_id")
        nullableIntAdapter.toJson(writer, value.course_id)
        writer.name("course_name")
        nullableStringAdapter.toJson(writer, value.course_name)
        writer.name("domain_name")
        nullableStringAdapter.toJson(writer, value.domain_name)
        writer.name("group_id")
        nullableIntAdapter.toJson(writer, value.group_id)
        writer.name("group_name")
        nullableStringAdapter.toJson(writer, value.group_name)
        writer.name("mobile_app")
        nullableBooleanAdapter.toJson(writer, value.mobile_app)
        writer.name("notification_name")
        nullableStringAdapter.toJson(writer, value.notification_name)
        writer.name("report_name")
        nullableStringAdapter.toJson(writer, value.report_name)
        writer.name("score")
        nullableIntAdapter.toJson(writer, value.score)
        writer.name("subscription")
        nullableBooleanAdapter.toJson(writer, value.subscription)
        writer.name("unit_name")
        nullableStringAdapter.toJson(writer, value.unit_name)
        writer.name("user_level")
        nullableIntAdapter.toJson(writer, value.user_level)
        writer.endObject()
    }

    /**
     * Returns the fixed label with UserEventArgumentsJson in parentheses. The 53 is only the
     * builder's starting capacity.
     */
    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("UserEventArgumentsJson")
        append(')')
    }
}
